/*
 * Builds gzip crash reports in memory, stores them in the app's crash directory, then uploads them
 * and ages them out. saveJavaCrash writes one file per call. saveReport later combines the first
 * five of those files, the exit records held in exitInfos, the logcat crash buffer and the app's
 * logcat into one report. Only after that report is renamed into place does it delete the crash
 * files and reset the shared static state. A LogSkipFilter seeded from the "crashBufReported"
 * preference decides which log lines are left out, and saveReport stores its updated lines for the
 * next run.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * Collects Java crashes, system exit records and logcat output into gzip crash reports.
 */
public final class CrashReporter {

    public static boolean hasPendingReport;
    /**
     * Crash time that saveReport stores as "crashSeen" once a report is saved; a value of zero or
     * less skips that write.
     */
    public static long lastSeenCrashTime;
    /**
     * When true, saveReport writes a section saying the previous process was lost in the
     * foreground with no exit record; it is cleared after a report is stored.
     */
    public static boolean previousFgLost;
    /**
     * Checked only when previousFgLost is false, giving a shorter note; it is cleared, along with
     * the "crashGonePending" preference, after a report is stored.
     */
    public static boolean crashGone;
    public static Boolean lastCrashFlag;
    public static final CrashReporter INSTANCE = new CrashReporter();
    /**
     * Three delays of one, five and thirty minutes, in milliseconds.
     */
    public static final long[] RETRY_DELAYS_MS = {60000L, 300000L, 1800000L};
    /** RETRY_DELAYS_MS under the name some callers use. */
    public static final long[] REPORT_WINDOWS_MS = RETRY_DELAYS_MS;
    // Signal numbers that mean a crash: SIGILL, SIGTRAP, SIGABRT, SIGBUS, SIGFPE, SIGSEGV, SIGSYS
    public static final Set CRASH_SIGNALS = new HashSet(Arrays.asList(new Integer[]{4, 5, 6, 7, 8, 11, 31}));
    /**
     * Exit records that saveReport writes on API 30 and later; replaced by an empty list after
     * each stored report so the same records are not written twice.
     */
    public static List<ApplicationExitInfo> exitInfos = Collections.emptyList();
    // Exit descriptions of cleaners and vendor killers that only count when the app was in the background
    public static final String[] BACKGROUND_KILL_MARKERS = {"o-stop", "o-kill", "MARs", "RK-Aron",
            "iAwareF[SystemManager", "cleaner", "kill background", "com.motorola.deviceguard", "com.bbk.launcher2"};
    // Exit descriptions of updates, task removal and cleaning triggered by the user
    public static final String[] USER_KILL_MARKERS = {"installPackageLI", "replace pkg", "killDueToPackageUpdate",
            "remove task", "SwipeUpClean", "OneKeyClean", "SystemManagerSwipeUp", "REQUEST_INSTALL_PACKAGES changed",
            "clear data", "ZuiMemoryCleaner_Recents"};

    /**
     * Assembles the whole report in memory before touching disk, so a throw partway leaves no
     * partial file and keeps the Java crash files for a later attempt. A Throwable from any
     * section is rethrown after the writer is closed, while a failure reading one crash file or
     * the crash buffer becomes an inline note.
     */
    public final synchronized void saveReport() throws IOException {
        getCrashDir().mkdirs();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Lines stored by the last saved report, newline-joined, or null when none were stored;
        // they seed the filter whose skipMain decides which log lines are left out.
        String string = AppSettings.getPreferences().getString("crashBufReported", null);
        LogSkipFilter logSkipFilter = new LogSkipFilter(string);
        // A null listing becomes an empty list in sortedFiles, so an unreadable directory gives a
        // report with no Java crash sections.
        File[] javaCrashFiles = getCrashDir().listFiles(new LogFileFilter(0));
        List sortedAsList = sortedFiles(javaCrashFiles, new SortOrderComparator(0));
        // The chain writer, UTF-8 encoder, gzip, byte array means nothing reaches disk until the
        // compressed bytes are complete.
        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gZIPOutputStream, Charsets.UTF_8);
        BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter, 8192);
        try {
            // The count note comes first so it heads the report whenever more crash files exist
            // than the five included.
            if (sortedAsList.size() > 5) {
                bufferedWriter.write("Java 崩溃共 " + sortedAsList.size() + " 次，只带最新 5 次\n");
            }
            bufferedWriter.write("崩溃报告（自动上传）\n");
            Diagnostics.writeReport(bufferedWriter);
            // ApplicationExitInfo exists from API 30, so older systems skip the exit records.
            if (Build.VERSION.SDK_INT >= 30) {
                for (ApplicationExitInfo applicationExitInfo : exitInfos) {
                    writeExitInfo(bufferedWriter, applicationExitInfo);
                }
            }
            if (previousFgLost) {
                bufferedWriter.write("\n== 退出：上一个进程在前台时没了（系统没有留下退出记录，崩溃看下面的系统日志；没有 Fatal signal 多半是被杀） ==\n");
            } else if (crashGone) {
                bufferedWriter.write("\n上一个进程在前台时没了（前台标记还在）\n");
            }
            // Only the first five files in SortOrderComparator(0) order are written, yet every
            // file in sortedAsList is deleted after a stored report.
            for (File file : (List<File>) sortedAsList.subList(0, Math.min(5, sortedAsList.size()))) {
                bufferedWriter.write("\n== " + file.getName() + " ==\n");
                Object contents;
                try {
                    // An unreadable file becomes a placeholder note instead of aborting the
                    // report.
                    contents = new String(Files.readAllBytes(file.toPath()), Charsets.UTF_8);
                } catch (Throwable th) {
                    contents = "读不到";
                }
                bufferedWriter.write(Diagnostics.redactHosts((String) contents));
            }
            GlTraceLogger.dumpLogFiles(bufferedWriter);
            // Both flags go with the watcher into both log dumps and are read only after both
            // dumps finish.
            FlagHolder decoderAbort = new FlagHolder();
            FlagHolder glAbort = new FlagHolder();
            TaskDispatcher2 watcher = new TaskDispatcher2(decoderAbort, glAbort, 3);
            bufferedWriter.write("\n== 系统崩溃缓冲区 ==\n");
            try {
                // A failure running logcat is written as a note, so the app log section and the
                // flag checks below still run.
                writeLogcat(bufferedWriter, watcher, logSkipFilter);
            } catch (Throwable th) {
                bufferedWriter.write("读不到：" + th + "\n");
            }
            bufferedWriter.write("\n== 系统日志（本 App，含上一个进程） ==\n");
            Diagnostics.dumpLogcat(bufferedWriter, true, watcher,
                    new AdapterCallback(1, logSkipFilter, LogSkipFilter.class, "skipMain", "skipMain(Ljava/lang/String;)Z", 6));
            if (decoderAbort.value) {
                // Stores the current Build.FINGERPRINT rather than a bare flag, tying the saved
                // setting to this system build.
                AppSettings.getPreferences().edit().putString("videoSyncDecoder", Build.FINGERPRINT).apply();
                bufferedWriter.write("\n== 系统在解码器异步回调里 abort：之后视频解码器改同步取帧 ==\n");
            }
            if (glAbort.value) {
                GlTraceLogger glTraceLogger = GlTraceLogger.INSTANCE;
                GlTraceLogger.oomFingerprintMatch = true;
                AppSettings.getPreferences().edit().putString("glOomFp", Build.FINGERPRINT).apply();
                glTraceLogger.markTraceStart(System.currentTimeMillis());
                bufferedWriter.write("\n== 绘制线程 GL 错误 abort：之后开绘制诊断 ==\n");
            }
        } catch (Throwable th) {
            MediaUtil.closeFinally(bufferedWriter, th);
            throw th;
        }
        // Closing writes the gzip trailer; calling toByteArray before this would give a truncated
        // stream.
        bufferedWriter.close();
        // Writing tmp.gz and then renaming it means a half-written file never carries a report-
        // name.
        File file2 = new File(getCrashDir(), "tmp.gz");
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Files.write(file2.toPath(), byteArray);
        // The name has the form report-<millis>.log.gz, which cleanExpiredReports parses for its
        // 14-day check. If the rename fails, the method returns before any crash file is deleted
        // or any state is reset, so the same inputs are reported on the next start.
        if (!file2.renameTo(new File(getCrashDir(), "report-" + System.currentTimeMillis() + ".log.gz"))) {
            file2.delete();
            DebugLog.log("崩溃报告：存不下来，下次启动再拼");
            return;
        }
        // Deletes every listed Java crash file, including any beyond the five that were written.
        for (Object file3 : sortedAsList) {
            ((File) file3).delete();
        }
        if (lastSeenCrashTime > 0L) {
            // commit rather than apply writes synchronously, so the marker is on disk before the
            // method goes on.
            AppSettings.getPreferences().edit().putLong("crashSeen", lastSeenCrashTime).commit();
        }
        // Saves at most 64 lines for the next run's LogSkipFilter, taken through newestLines from
        // the filter's reportedLines and pendingLines.
        AppSettings.getPreferences().edit()
                .putString("crashBufReported", String.join("\n", newestLines(logSkipFilter.reportedLines,
                        logSkipFilter.pendingLines, 64)))
                .commit();
        // Keeps the first five report files in SortOrderComparator(1) order and deletes the rest.
        File[] reportFiles = getCrashDir().listFiles(new LogFileFilter(1));
        List sortedReports = sortedFiles(reportFiles, new SortOrderComparator(1));
        for (Object file4 : sortedReports.subList(Math.min(5, sortedReports.size()), sortedReports.size())) {
            ((File) file4).delete();
        }
        // Reset last, so these stay set if any earlier step threw or returned.
        exitInfos = Collections.emptyList();
        previousFgLost = false;
        crashGone = false;
        AppSettings.getPreferences().edit().remove("crashGonePending").apply();
    }

    /**
     * Dumps the logcat crash buffer once (-d makes logcat exit after printing) and keeps only the
     * tail that fits the size cap. Each line that passes the filter goes to the watcher
     * unredacted, then is redacted and queued. Either logSkipFilter or watcher may be null.
     */
    public static void writeLogcat(BufferedWriter bufferedWriter, TaskDispatcher2 watcher, LogSkipFilter logSkipFilter) throws IOException {
        // redirectErrorStream merges logcat's error output into the lines read, so an error
        // message from logcat shows up in the report.
        Process start = new ProcessBuilder("logcat", "-d", "-b", "crash", "-v", "threadtime").redirectErrorStream(true).start();
        ArrayDeque lines = new ArrayDeque();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(start.getInputStream(), Charsets.UTF_8), 8192);
        int skipped;
        try {
            Iterator iterator = ReaderUtils.lineSequence(bufferedReader).iterator();
            skipped = 0;
            int totalLength = 0;
            while (iterator.hasNext()) {
                String next = (String) iterator.next();
                // Skipped lines are counted but are neither watched nor stored.
                if (logSkipFilter != null && logSkipFilter.skipMain(next)) {
                    skipped++;
                    continue;
                }
                if (watcher != null) {
                    watcher.invoke(next);
                }
                String redactHosts = Diagnostics.redactHosts(next);
                lines.addLast(redactHosts);
                // Keep only the newest lines within 256 KiB
                totalLength += redactHosts.length() + 1;
                // Length counts UTF-16 chars plus one for each newline. Example: with 262,000
                // chars queued, a 200-char line brings the total to 262,201, which is over
                // 262,144, so the oldest lines are dropped until the total fits. One line longer
                // than the cap is still kept, because the loop never empties the deque.
                while (totalLength > 262144 && lines.size() > 1) {
                    totalLength -= ((String) lines.removeFirst()).length() + 1;
                }
            }
        } catch (Throwable th) {
            MediaUtil.closeFinally(bufferedReader, th);
            throw th;
        }
        bufferedReader.close();
        // The process is destroyed only after its output has been read to the end.
        start.destroy();
        // The skip note is written before the kept lines.
        if (skipped > 0) {
            bufferedWriter.write("（之前的报告带过的 " + skipped + " 行略去）\n");
        }
        Iterator iterator = lines.iterator();
        while (iterator.hasNext()) {
            bufferedWriter.write((String) iterator.next());
            bufferedWriter.write("\n");
        }
    }

    /**
     * Writes one file per call, named by millisecond time. The file holds a header line with the
     * local time, thread name and a fixed version label, followed by the stack trace cut to 65,536
     * chars. saveReport later bundles these files.
     */
    public static void saveJavaCrash(Thread thread, Throwable th) throws IOException {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        getCrashDir().mkdirs();
        File file = new File(getCrashDir(), "java-" + System.currentTimeMillis() + ".txt");
        // The pattern has no year, and the time zone is the device default.
        String format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
        Files.write(file.toPath(), (format + " Java 崩溃，线程 " + thread.getName() + "，1.4.6（484783）\n"
                + take(stringWriter.toString(), 65536)).getBytes(Charsets.UTF_8));
    }

    /**
     * Built fresh on each call and not created here; callers that write call mkdirs first.
     */
    public static File getCrashDir() {
        return new File(MediaUtil.getAppContext().getFilesDir(), "crash");
    }

    /**
     * A true argument stores the elapsedRealtime reading, floored at 1 so the marker is never the
     * 0 that means background. A false argument clears the marker and stores the wall-clock time
     * in "crashBgAt".
     */
    public static void recordForegroundState(boolean z) {
        SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
        edit.putLong("crashFgAt", z ? Math.max(1L, SystemClock.elapsedRealtime()) : 0L);
        if (!z) {
            edit.putLong("crashBgAt", System.currentTimeMillis());
        }
        edit.apply();
    }

    /**
     * Returns true when the previous process left its foreground marker set. The marker is cleared
     * first, so a second call returns false. A "selfKillAt" time within 10 seconds of now also
     * gives false.
     */
    public static boolean checkForegroundKill() {
        long foregroundAt = AppSettings.getPreferences().getLong("crashFgAt", 0L);
        if (foregroundAt != 0L) {
            AppSettings.getPreferences().edit().putLong("crashFgAt", 0L).apply();
            // Example: selfKillAt 5,000 ms before now gives selfKilled true; a missing key reads
            // 0, which is far from now, so selfKilled is false.
            boolean selfKilled = Math.abs(System.currentTimeMillis() - AppSettings.getPreferences().getLong("selfKillAt", 0L)) < 10000L;
            // An elapsed time below the marker means the device rebooted in between
            if (SystemClock.elapsedRealtime() >= foregroundAt && !selfKilled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether the app version changed since the last check, using the fixed code 484783.
     * The stored code is updated before returning, so only the first call after an update returns
     * true. With no stored code, it instead compares the package's lastUpdateTime with the
     * wall-clock time estimated for the elapsedRealtime reading since.
     */
    public static boolean checkAppUpdatedSince(long since) {
        SharedPreferences preferences = AppSettings.getPreferences();
        int version = preferences.getInt("crashVer", 0);
        if (version != 484783) {
            AppSettings.getPreferences().edit().putInt("crashVer", 484783).apply();
        }
        if (version != 0) {
            return version != 484783;
        }
        if (since != 0L) {
            // Converts since from the elapsedRealtime clock to wall time. Example: now 1,000,000,
            // elapsed now 50,000 and since 20,000 give 970,000, and an update stamped at or after
            // that returns true. A since of 0 skips this and returns false.
            long startedAt = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - since);
            long lastUpdateTime;
            try {
                lastUpdateTime = MediaUtil.getAppContext().getPackageManager()
                        .getPackageInfo(MediaUtil.getAppContext().getPackageName(), 0).lastUpdateTime;
            } catch (Throwable th) {
                // A failed package lookup gives 0, which is earlier than any real start time, so
                // the result is false.
                lastUpdateTime = 0L;
            }
            return lastUpdateTime >= startedAt;
        }
        return false;
    }

    /**
     * Decides whether an exit counts as a kill worth reporting. Reasons 4 to 7 (Java crash, native
     * crash, ANR and init failure in writeExitInfo) return false here and are handled by
     * isReportableExit. Reasons 15 and 16, package state change and new version, always count. Any
     * other reason needs a description: a user-kill marker counts at any importance, and a
     * background-kill marker counts only when importance is above 200, or is exactly 125 with
     * treatFgServiceAsForeground false.
     */
    public static boolean isReportableKill(ApplicationExitInfo applicationExitInfo, boolean treatFgServiceAsForeground) {
        int reason = applicationExitInfo.getReason();
        int importance = applicationExitInfo.getImportance();
        String description = applicationExitInfo.getDescription();
        if (reason == 4 || reason == 5 || reason == 6 || reason == 7) {
            return false;
        }
        if (reason == 15 || reason == 16) {
            return true;
        }
        if (description == null) {
            return false;
        }
        for (String marker : USER_KILL_MARKERS) {
            // Markers match case-insensitively as substrings, so "Clear Data" in a description
            // matches "clear data".
            if (description.toLowerCase(Locale.ROOT).contains(marker.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        // Example: importance 125 with treatFgServiceAsForeground false passes on to the
        // background markers; with it true, this returns false.
        if (importance <= 200 && (importance != 125 || treatFgServiceAsForeground)) {
            return false;
        }
        for (String marker : BACKGROUND_KILL_MARKERS) {
            if (description.toLowerCase(Locale.ROOT).contains(marker.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides which exit reasons count as crashes for reporting. Reasons 4 to 7 always count, and
     * 3 (low memory) and 9 (excess resource use) count at importance 200 or below. Reason 2
     * (signal) counts at 200 or below unless its timestamp is within 10 seconds of "selfKillAt".
     * Every other reason returns false.
     */
    public static boolean isReportableExit(ApplicationExitInfo applicationExitInfo) {
        switch (applicationExitInfo.getReason()) {
            case 2:
                if (applicationExitInfo.getImportance() <= 200) {
                    // Example: a signal exit 3 seconds after selfKillAt is not counted, while a
                    // missing key reads 0 and does not fall within 10 seconds of a real timestamp.
                    if (Math.abs(applicationExitInfo.getTimestamp() - AppSettings.getPreferences().getLong("selfKillAt", 0L)) > 10000L) {
                        return true;
                    }
                }
                return false;
            case 3:
            case 9:
                return applicationExitInfo.getImportance() <= 200;
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    /**
     * Uploads stored reports one by one in SortOrderComparator(2) order, deleting each one that
     * succeeds and any that is older than 14 days. Returns false at the first report whose upload
     * gives false or null, leaving that report and the rest for a later call. Returns true once
     * every file has been handled, including when there are none.
     */
    public static boolean cleanExpiredReports() throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        File[] listFiles = getCrashDir().listFiles(new LogFileFilter(2));
        for (File file : (List<File>) sortedFiles(listFiles, new SortOrderComparator(2))) {
            String name = file.getName();
            // Example: "report-123.log.gz" gives rest "123.log.gz" and created time 123. A name
            // with no digits before its first dot parses to null, counts as time 0 and is deleted
            // as expired.
            String rest = name.startsWith("report-") ? name.substring(7) : name;
            Long createdAt = parseLongOrNull(rest.indexOf('.') < 0 ? rest : rest.substring(0, rest.indexOf('.')));
            // Reports older than 14 days are dropped
            if (currentTimeMillis - (createdAt != null ? createdAt.longValue() : 0L) > 1209600000L) {
                file.delete();
                continue;
            }
            Boolean uploaded = Diagnostics.uploadDefault("crash", Files.readAllBytes(file.toPath()));
            if (Boolean.TRUE.equals(uploaded)) {
                file.delete();
                continue;
            }
            if (!Boolean.FALSE.equals(uploaded) && uploaded != null) {
                BundleConverter.throwUnsupported();
            }
            return false;
        }
        return true;
    }

    /**
     * Writes facts about the installed APK: a stat of the file, SHA-512 prefixes of the signing
     * certificates, and the IDs and sizes found in the APK signing block. It ends with the
     * package's uid next to the owner of the data directory. Failures in the stat, package lookup,
     * digest or file reads reach the caller; only the data-directory owner lookup is caught.
     */
    public static void writeApkInfo(BufferedWriter bufferedWriter, Context context) throws PackageManager.NameNotFoundException, ErrnoException, IOException, NoSuchAlgorithmException {
        String sourceDir = context.getApplicationInfo().sourceDir;
        StructStat stat = Os.stat(sourceDir);
        long dev = stat.st_dev;
        long devHigh = dev >>> 32;
        // Decode major/minor the way glibc's gnu_dev_major/gnu_dev_minor do
        long major = dev >>> 8 & 0xfffL | 0xfffff000L & devHigh;
        // Example: dev 0xfd01 gives major fd and minor 1.
        long minor = 0xffL & dev | dev >>> 12 & 0xffffff00L;
        // When the high 32 bits are zero, the report also shows a split with a 20-bit minor, so
        // 0xfd01 shows as 0:fd01.
        String kernelEncoding = devHigh == 0L
                ? "，按内核内部编码 " + Long.toHexString(dev >>> 20) + ":" + Long.toHexString(0xfffffL & dev) : "";
        long inode = stat.st_ino;
        long size = stat.st_size;
        bufferedWriter.write(CommonUtils.builderOf("stat：dev ", Long.toHexString(major), ":", Long.toHexString(minor), "（原值 0x")
                .append(Long.toHexString(dev)).append(kernelEncoding).append("），inode ").append(inode)
                .append("，大小 ").append(size).append("\n").toString());
        // signingInfo may be null; with multiple signers the current signers are listed, otherwise
        // the certificate history, which includes rotated certificates.
        SigningInfo signingInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 134217728).signingInfo;
        Signature[] signers;
        if (signingInfo != null) {
            signers = signingInfo.hasMultipleSigners() ? signingInfo.getApkContentsSigners() : signingInfo.getSigningCertificateHistory();
        } else {
            signers = null;
        }
        if (signers == null) {
            signers = new Signature[0];
        }
        bufferedWriter.write("系统认的证书 " + signers.length + " 张"
                + (signingInfo != null && signingInfo.hasMultipleSigners() ? "（多签名者）" : "")
                + (signingInfo != null && signingInfo.hasPastSigningCertificates() ? "（有轮换历史）" : "") + "\n");
        int length = signers.length;
        for (int index = 0; index < length; index++) {
            Signature signature = signers[index];
            // Only the first 32 bytes of each 64-byte SHA-512 digest are printed, as 64 hex
            // digits.
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(signature.toByteArray());
            bufferedWriter.write("  " + hex(digest, 32) + "\n");
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(new File(sourceDir), "r");
        String blockSummary;
        try {
            long fileLength = randomAccessFile.length();
            // 65,557 is 65,535, the largest ZIP comment, plus the 22-byte end-of-central-directory
            // record, so the tail holds that record whatever the comment length; shorter files are
            // read whole.
            int tailLength = (int) Math.min(fileLength, 65557L);
            byte[] tail = new byte[tailLength];
            randomAccessFile.seek(fileLength - tailLength);
            randomAccessFile.readFully(tail);
            ByteBuffer tailBuffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            // Search backwards for the end-of-central-directory signature
            int eocd;
            // Starts 22 bytes before the end of the tail, the last place a full record fits.
            for (eocd = tailLength - 22; eocd >= 0 && tailBuffer.getInt(eocd) != 101010256; eocd--) {
            }
            if (eocd < 0) {
                blockSummary = "找不到 EOCD";
            } else {
                // Offset 16 in the record holds the central directory start, read as an unsigned
                // 32-bit value.
                long centralDirOffset = tailBuffer.getInt(eocd + 16) & 0xffffffffL;
                // A signing block needs at least 32 bytes: an 8-byte leading size plus the 24-byte
                // footer.
                if (centralDirOffset < 32L) {
                    blockSummary = "中央目录位置不对 " + centralDirOffset;
                } else {
                    // The 24 bytes right before the central directory: an 8-byte block size, then
                    // the 16-byte magic.
                    byte[] footer = new byte[24];
                    randomAccessFile.seek(centralDirOffset - 24L);
                    randomAccessFile.readFully(footer);
                    ByteBuffer footerBuffer = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
                    if (!new String(footer, 8, 16, Charsets.US_ASCII).equals("APK Sig Block 42")) {
                        blockSummary = "没有签名块（只有 v1？）";
                    } else {
                        // The size excludes the leading 8-byte size field, so reading from
                        // centralDirOffset minus size starts at the first pair, and size minus 24
                        // leaves just the pairs. Example: size 4120 gives 4096 bytes of pairs.
                        long blockSize = footerBuffer.getLong(0);
                        // A size under 24 or reaching past the directory start is reported instead
                        // of read.
                        if (blockSize >= 24L && blockSize <= centralDirOffset) {
                            int pairsLength = (int) (blockSize - 24L);
                            byte[] pairs = new byte[pairsLength];
                            randomAccessFile.seek(centralDirOffset - blockSize);
                            randomAccessFile.readFully(pairs);
                            ByteBuffer pairsBuffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
                            ArrayList<String> entries = new ArrayList<>();
                            int offset = 0;
                            // Each entry: 8-byte length, 4-byte id, then the value
                            while (offset + 12 <= pairsLength && entries.size() < 32) {
                                long entryLength = pairsBuffer.getLong(offset);
                                // Each length covers the ID and the value, so 4 is the smallest
                                // valid length. Example: length 16 at offset 0 puts the ID at 8
                                // and a 12-byte value after it, and the next entry starts at 24. A
                                // length running past the pairs, or the 32-entry cap, ends the
                                // list.
                                if (entryLength >= 4L) {
                                    int idOffset = offset + 8;
                                    if (idOffset + entryLength <= pairsLength) {
                                        entries.add(String.format("0x%08x×%d", Arrays.copyOf(new Object[]{
                                                Integer.valueOf(pairsBuffer.getInt(idOffset)), Long.valueOf(entryLength - 4L)}, 2)));
                                        offset += (int) entryLength + 8;
                                        continue;
                                    }
                                }
                                entries.add("坏块@" + offset);
                                break;
                            }
                            blockSummary = String.join("，", entries);
                        } else {
                            blockSummary = "签名块大小不对 " + blockSize;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            MediaUtil.closeFinally(randomAccessFile, th);
            throw th;
        }
        randomAccessFile.close();
        bufferedWriter.write("签名块：" + blockSummary + "\n");
        String dataDir = context.getApplicationInfo().dataDir;
        String owner;
        try {
            // The data directory's owner uid is printed next to myUid so any mismatch is visible
            // in the report.
            owner = String.valueOf(Os.stat(dataDir).st_uid);
        } catch (Throwable th) {
            owner = "读不到（" + th + "）";
        }
        bufferedWriter.write(CommonUtils.builderWithInt("包名 ", context.getPackageName(), "，本进程 uid ",
                android.os.Process.myUid(), "，数据目录 ").append(dataDir).append(" 属主 ").append(owner).append("\n").toString());
    }

    /** writeApkInfo under the name some callers use. */
    public static void writeOwnerInfo(BufferedWriter bufferedWriter, Context context) throws PackageManager.NameNotFoundException, ErrnoException, IOException, NoSuchAlgorithmException {
        writeApkInfo(bufferedWriter, context);
    }

    /** writeLogcat under the name some callers use. */
    public static void writeCrashBuffer(BufferedWriter bufferedWriter, TaskDispatcher2 watcher, LogSkipFilter logSkipFilter) throws IOException {
        writeLogcat(bufferedWriter, watcher, logSkipFilter);
    }

    /**
     * Writes one exit record: a heading with the local time and reason, the process line, the
     * redacted description, then trace data for native crashes and ANRs only. The trace is read
     * for any reason that has one, but other reasons write nothing from it.
     */
    public static void writeExitInfo(BufferedWriter bufferedWriter, ApplicationExitInfo applicationExitInfo) throws IOException {
        String reasonText;
        switch (applicationExitInfo.getReason()) {
            case 1:
                reasonText = CommonUtils.joinInt(applicationExitInfo.getStatus(), "自己退出（status ", "）");
                break;
            case 2:
                reasonText = CommonUtils.joinInt(applicationExitInfo.getStatus(), "被信号杀（status ", "）");
                break;
            case 3:
                reasonText = "内存不够被系统杀";
                break;
            case 4:
                reasonText = "Java 崩溃";
                break;
            case 5:
                reasonText = "内核（native）崩溃";
                break;
            case 6:
                reasonText = "卡死（ANR）";
                break;
            case 7:
                reasonText = "初始化失败";
                break;
            case 8:
                reasonText = "权限变了";
                break;
            case 9:
                reasonText = "资源用太多被杀";
                break;
            case 10:
                reasonText = "被强行停止（用户或系统）";
                break;
            case 11:
                reasonText = "用户停止";
                break;
            case 12:
                reasonText = "依赖的进程没了";
                break;
            case 13:
                reasonText = "系统其他原因";
                break;
            case 14:
                reasonText = "被系统冻结后停掉";
                break;
            case 15:
                reasonText = "安装包状态变了";
                break;
            case 16:
                reasonText = "装了新版本";
                break;
            default:
                reasonText = CommonUtils.appendInt("原因 ", applicationExitInfo.getReason());
                break;
        }
        String time = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date(applicationExitInfo.getTimestamp()));
        bufferedWriter.write(CommonUtils.concat5("\n== 退出：", time, " ", reasonText, " ==\n"));
        StringBuilder builder = new StringBuilder("进程 ");
        builder.append(applicationExitInfo.getPid());
        builder.append(" ");
        builder.append(applicationExitInfo.getProcessName());
        builder.append("，前后台 ");
        builder.append(applicationExitInfo.getImportance());
        builder.append("，PSS ");
        // PSS and RSS come in kB; shifting by 10 gives whole MB, so 300,000 kB prints 292.
        builder.append(applicationExitInfo.getPss() >> 10);
        CommonUtils.appendLong(builder, " MB，RSS ", applicationExitInfo.getRss() >> 10, " MB，status ");
        bufferedWriter.write(builder.append(applicationExitInfo.getStatus()).append("\n").toString());
        String description = applicationExitInfo.getDescription();
        if (description != null) {
            bufferedWriter.write("说明：" + Diagnostics.redactHosts(description) + "\n");
        }
        // ANR traces are capped at 256 KiB and all others at 8 MiB.
        int limit = applicationExitInfo.getReason() == 6 ? 262144 : 8388608;
        byte[] trace;
        try {
            InputStream traceInputStream = applicationExitInfo.getTraceInputStream();
            if (traceInputStream == null) {
                trace = null;
            } else {
                try {
                    // Read one byte past the limit so an oversized trace can be detected
                    int maxBytes = limit + 1;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[65536];
                    // Example with the 8 MiB cap: reads go in 64 KiB chunks up to 8,388,609 bytes,
                    // with the final request asking only for the bytes left, so data beyond the
                    // cap shows up as a length over limit.
                    while (byteArrayOutputStream.size() < maxBytes) {
                        int read = traceInputStream.read(buffer, 0, Math.min(65536, maxBytes - byteArrayOutputStream.size()));
                        if (read < 0) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    trace = byteArrayOutputStream.toByteArray();
                } catch (Throwable th) {
                    MediaUtil.closeFinally(traceInputStream, th);
                    throw th;
                }
                traceInputStream.close();
            }
        } catch (Throwable th) {
            trace = null;
        }
        if (trace == null) {
            return;
        }
        // Only native traces are dropped when oversized, with a note showing 8 MB; an ANR trace
        // over its cap is instead cut to 262,144 chars below.
        if (applicationExitInfo.getReason() == 5 && trace.length > limit) {
            bufferedWriter.write("调用栈超过 " + (limit >> 20) + " MB，没带\n");
            return;
        }
        switch (applicationExitInfo.getReason()) {
            case 5:
                StringBuilder sb = new StringBuilder();
                // Native crash traces are protobuf tombstones, so only their printable strings are
                // extracted.
                parseTombstone(trace, 0, trace.length, 0, sb);
                bufferedWriter.write(Diagnostics.redactHosts(sb.toString()));
                break;
            case 6:
                bufferedWriter.write(Diagnostics.redactHosts(take(new String(trace, Charsets.UTF_8), 262144)));
                break;
        }
        bufferedWriter.write("\n");
    }

    /**
     * Walks protobuf-encoded tombstone data and appends every printable string field,
     * descending into nested messages. Output of a malformed range is discarded.
     */
    public static void parseTombstone(byte[] bytes, int start, int end, int depth, StringBuilder sb) {
        String text;
        // The one-element array lets readVarint advance this cursor. length records sb's size on
        // entry, so each rollback removes only what this call and its nested calls appended.
        int[] position = new int[1];
        position[0] = start;
        int length = sb.length();
        while (position[0] < end) {
            Long tag = readVarint(position, end, bytes);
            if (tag != null) {
                long tagValue = tag.longValue();
                // Field number 0 is invalid, so the whole range is treated as not being a message.
                if (tagValue >> 3 == 0) {
                    sb.setLength(length);
                    return;
                }
                int wireType = (int) (tagValue & 7);
                // Wire types: 0 is a varint, 1 a fixed 8 bytes, 2 length-delimited and 5 a fixed 4
                // bytes; groups and any other type fail the range. The fixed-width skips are not
                // bounds-checked here, but a skip past end fails the final position check.
                if (wireType == 0) {
                    if (readVarint(position, end, bytes) == null) {
                        sb.setLength(length);
                        return;
                    }
                } else if (wireType != 1) {
                    if (wireType != 2) {
                        if (wireType == 5) {
                            position[0] += 4;
                        } else {
                            sb.setLength(length);
                            return;
                        }
                    } else {
                        Long fieldLength = readVarint(position, end, bytes);
                        // A length larger than the bytes left fails the range.
                        if (fieldLength == null || fieldLength.longValue() < 0 || fieldLength.longValue() > end - position[0]) {
                            sb.setLength(length);
                            return;
                        }
                        int fieldEnd = (int) fieldLength.longValue() + position[0];
                        // Fields shorter than 2 bytes are never taken as text, so a 1-byte field
                        // goes to the nested parse instead.
                        if (fieldLength.longValue() <= 0 || fieldEnd - position[0] < 2) {
                            text = null;
                        } else {
                            text = null;
                            int index = position[0];
                            while (true) {
                                if (index >= fieldEnd) {
                                    text = new String(bytes, position[0], fieldEnd - position[0], Charsets.UTF_8);
                                    break;
                                }
                                int value = bytes[index] & 255;
                                // Control bytes other than tab and newline, and DEL, mark the
                                // field as binary, while bytes 128 and up pass so UTF-8 text
                                // survives. Example: "abc" is text, but 0x08 0x96 0x01 (field 1,
                                // varint 150) is binary and is parsed as a nested message.
                                if (value < 32 && value != 10 && value != 9 || value == 127) {
                                    break;
                                }
                                index++;
                            }
                        }
                        if (text != null) {
                            // Text stops being appended once sb holds 131,072 chars, but parsing
                            // continues.
                            if (sb.length() < 131072) {
                                sb.append(text);
                                sb.append('\n');
                            }
                        } else if (fieldLength.longValue() > 0 && depth < 10) {
                            parseTombstone(bytes, position[0], fieldEnd, depth + 1, sb);
                        }
                        position[0] = fieldEnd;
                    }
                } else {
                    position[0] += 8;
                }
            } else {
                sb.setLength(length);
                return;
            }
        }
        // A cursor past end after a fixed-width skip means the last field overran the range.
        if (position[0] != end) {
            sb.setLength(length);
        }
    }

    /** Reads a protobuf varint at the current position, or returns null when it runs past the end. */
    public static final Long readVarint(int[] position, int end, byte[] bytes) {
        // Takes 7 bits per byte, least significant first, until a byte below 128. Example: 0x96
        // 0x01 gives 22 + 1×128 = 150. At most 10 bytes are read, since shift reaches 63. Running
        // out of bytes returns null, with the cursor already advanced.
        long result = 0;
        int shift = 0;
        while (position[0] < end && shift < 64) {
            int index = position[0];
            position[0] = index + 1;
            int value = bytes[index] & 255;
            result |= (long) (value & 127) << shift;
            if (value < 128) {
                return Long.valueOf(result);
            }
            shift += 7;
        }
        return null;
    }

    /** The files sorted by comparator; a missing listing gives an empty list. */
    private static List sortedFiles(File[] files, SortOrderComparator comparator) {
        ArrayList sorted = new ArrayList(Arrays.asList(files == null ? new File[0] : files));
        Collections.sort(sorted, comparator);
        return sorted;
    }

    /** Both sets of lines, the newest first, at most limit of them. */
    private static List<String> newestLines(Set reported, Set pending, int limit) {
        // Insertion order is reported lines first, then pending lines, and a line present in both
        // keeps its reported place; reversing then puts the last pending lines first. Example:
        // reported a,b and pending b,c with limit 2 give c,b.
        LinkedHashSet all = new LinkedHashSet(reported);
        all.addAll(pending);
        ArrayList<String> newest = new ArrayList<String>(all);
        Collections.reverse(newest);
        return newest.subList(0, Math.min(limit, newest.size()));
    }

    private static String take(String text, int length) {
        // Cuts by UTF-16 chars, not bytes.
        return text.length() <= length ? text : text.substring(0, length);
    }

    private static Long parseLongOrNull(String text) {
        try {
            // Empty, non-numeric and out-of-range text all give null.
            return Long.valueOf(Long.parseLong(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The first count bytes in lower-case hex, two digits each. */
    private static String hex(byte[] bytes, int count) {
        StringBuilder sb = new StringBuilder();
        // A count larger than the array prints every byte.
        for (int i = 0; i < Math.min(count, bytes.length); i++) {
            sb.append(String.format("%02x", Integer.valueOf(bytes[i] & 255)));
        }
        return sb.toString();
    }
}
