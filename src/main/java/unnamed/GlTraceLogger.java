/*
 * Writes a timestamped diagnostic log of foreground and background switches and memory samples to
 * a size-capped file, and copies the file's tail into a report. onForegroundChanged logs each
 * switch and schedules work on a lazily created Handler: the sampler 20 s after coming to the
 * foreground, or an immediate logMemorySample on going to the background. logMemorySample reads
 * /proc/self/status, /proc/self/fd and /proc/self/maps plus heap figures, then passes one line to
 * appendLog. appendLog owns the open stream and the byte count under the instance lock. Logging
 * only happens while enabled is true, which is set at class load or by markTraceStart when a
 * stored trace start matches this build fingerprint and is at most 14 days old.
 */
package unnamed;

import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * 绘制诊断日志。记录进/退后台，进前台 20 s 后抽样内存占用（虚拟/峰值/常驻/线程/
 * 句柄/最大空闲地址段/原生堆/Java/图形）。文件 <包>/files/crash/gltrace.log，
 * 超过 64 KB 时轮转为 gltrace.old。
 */

public final class GlTraceLogger {

    /**
     * Single shared instance; the synchronized methods lock on it, so logStream and logBytes are
     * only touched by one thread at a time.
     */
    public static final GlTraceLogger INSTANCE = new GlTraceLogger();

    /**
     * Evaluated once at class load: true when a valid trace start is stored or the debug tag is
     * loggable; volatile because the Handler thread reads it too.
     */
    public static volatile boolean enabled =
            readTraceStart() != null || DebugTagFlags.isLoggable("DalviTorGlTrace");

    // 为 true 时 markTraceStart 不会自动开启诊断
    public static boolean enableLocked;

    // 本机指纹与记下的 OOM 指纹一致
    public static volatile boolean oomFingerprintMatch = StringUtils3.areEqual(
            AppSettings.getPreferences().getString("glOomFp", null),
            Build.FINGERPRINT);

    /**
     * Rotation threshold of 65,536 bytes, compared against logBytes, which includes the size the
     * file already had when it was opened.
     */
    private static final long MAX_LOG_BYTES = 64 * 1024L;
    /**
     * SimpleDateFormat is not thread-safe; in the shown code it is only used inside the
     * synchronized appendLog.
     */
    public static final SimpleDateFormat timeFormat =
            new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * Lazily yields the Handler that onForegroundChanged posts the sampler and background samples
     * to.
     */
    public static final SynchronizedLazy handlerHolder = new SynchronizedLazy(
            new ThreadFactory2(8));
    /**
     * Last state passed to onForegroundChanged while enabled.
     */
    public static volatile boolean foreground;
    /** The promo check is still to be scheduled after a first picture; it is scheduled once per process. */
    public static boolean pending = true;
    /**
     * Opened lazily by appendLog and set back to null on rotation, so the next write reopens a
     * fresh file.
     */
    public static FileOutputStream logStream;
    /**
     * Bytes in the current log file: its length at open plus every line written since.
     */
    public static long logBytes;

    /**
     * 读取 "glTraceAt"（指纹|时间）：仅当指纹与本机一致且距今不超过 14 天时返回时间。
     */
    public static Long readTraceStart() {
        // The stored value has the form "fingerprint|millis".
        String stored = AppSettings.getPreferences().getString("glTraceAt", null);
        if (stored == null) {
            return null;
        }
        // Parses the text after the last '|'; with no '|', the whole string is parsed, and it must
        // then also equal the fingerprint to pass the next check.
        Long atValue = NumberParser.toLongOrNull(StringUtils.substringAfterLast(stored, '|', stored), 10);
        if (atValue == null) {
            return null;
        }
        long at = atValue;
        // A value stored under another build fingerprint counts as no trace start.
        if (!StringUtils.substringBeforeLast(stored, '|', stored).equals(Build.FINGERPRINT)) {
            return null;
        }
        long millisSince = System.currentTimeMillis() - at;
        // 14 days is 1,209,600,000 ms; the +1 makes exactly 14 days still valid, and a negative
        // age (a time in the future) is rejected.
        if (0L > millisSince || millisSince >= 14L * 24L * 60L * 60L * 1000L + 1L) {
            return null;
        }
        return atValue;
    }

    /**
     * Runnable posted 20 s after entering the foreground; it is removed on every state change, so
     * at most one is pending.
     */
    public static final MemorySampler sampler = new MemorySampler();

    /**
     * Counts samples so graphics memory is read on the 1st, 6th, 11th and so on.
     */
    public static int sampleCounter;

    /**
     * 记下诊断起点（14 天内有效），并在未锁定时开启诊断。
     */
    public final synchronized void markTraceStart(long at) {
        // Uses the same 14-day window as readTraceStart; a time outside it neither enables tracing
        // nor gets stored.
        long millisSince = System.currentTimeMillis() - at;
        if (0L > millisSince || millisSince >= 14L * 24L * 60L * 60L * 1000L + 1L) {
            return;
        }
        if (!enableLocked) {
            enabled = true;
        }
        Long previous = readTraceStart();
        // Stores only a newer start; with no valid stored start the comparison uses
        // Long.MIN_VALUE, so any in-window time is written.
        if ((previous != null ? previous : Long.MIN_VALUE) >= at) {
            return;
        }
        AppSettings.getPreferences().edit().putString("glTraceAt", Build.FINGERPRINT + "|" + at).apply();
    }

    public final void onForegroundChanged(boolean inForeground) {
        // While disabled, the state is not recorded and nothing is scheduled.
        if (!enabled) {
            return;
        }
        foreground = inForeground;
        appendLog(inForeground ? "进前台" : "退后台");
        Handler handler = (Handler) handlerHolder.getValue();
        // Cancels a pending foreground sample, so quick toggles never stack delayed samples.
        handler.removeCallbacks(sampler);
        if (inForeground) {
            handler.postDelayed(sampler, 20_000L);
        } else {
            // Going to the background samples immediately on the Handler thread instead of
            // waiting.
            handler.post(INSTANCE::logMemorySample);
        }
    }

    /**
     * 追加一行带时间戳的日志；超过上限时关闭并轮转为 gltrace.old。
     */
    public final synchronized void appendLog(String message) {
        if (!enabled) {
            return;
        }
        try {
            FileOutputStream stream = logStream;
            // The first write, or the first write after a rotation, creates the crash directory
            // and opens the file.
            if (stream == null) {
                new File(MediaUtil.getAppContext().getFilesDir(), "crash").mkdirs();
                // Starts the count from the existing file size, so appending to a 60,000-byte file
                // leaves only about 5,536 bytes before rotation.
                logBytes = new File(MediaUtil.getAppContext().getFilesDir(), "crash/gltrace.log").length();
                // Opened in append mode, so earlier lines survive a process restart.
                stream = new FileOutputStream(
                        new File(MediaUtil.getAppContext().getFilesDir(), "crash/gltrace.log"), true);
                logStream = stream;
            }
            byte[] bytes = (timeFormat.format(new Date()) + " " + message + "\n").getBytes(Charsets.UTF_8);
            stream.write(bytes);
            // Example: logBytes 65,500 plus a 100-byte line gives 65,600 > 65,536, so the stream
            // is closed and the file renamed to gltrace.old; the next call then starts a new
            // gltrace.log from 0.
            if ((logBytes += bytes.length) > MAX_LOG_BYTES) {
                stream.close();
                logStream = null;
                new File(MediaUtil.getAppContext().getFilesDir(), "crash/gltrace.log")
                        .renameTo(new File(MediaUtil.getAppContext().getFilesDir(), "crash/gltrace.old"));
            }
        } catch (Throwable ignored) {
            // 写盘失败不影响调用方
        }
        // The verbose echo runs even when the disk write failed, but not while disabled.
        if (DebugLog.verboseEnabled) {
            DebugLog.log("绘制诊断：".concat(message));
        }
    }

    /**
     * 取 /proc 一项 KB 数，折算 MB。
     */
    public static long parseMemoryMb(String line) {
        // Example: "VmRSS:   123456 kB" becomes "123456 kB", then "123456", then 123456 / 1024 =
        // 120 MB (integer division truncates); a non-numeric value throws NumberFormatException.
        String value = StringUtils.trim(StringUtils.substringAfter(line, ':', line)).toString();
        String number = StringUtils.substringBefore(value, ' ', value);
        return Long.parseLong(number) / 1024L;
    }

    /**
     * 把现有的 gltrace.old / gltrace.log 拼接后取末尾 24 KB 写入报告。
     */
    public static void dumpLogFiles(BufferedWriter sink) throws IOException {
        // The old file comes first so the joined text stays in time order.
        File[] files = {
                new File(MediaUtil.getAppContext().getFilesDir(), "crash/gltrace.old"),
                new File(MediaUtil.getAppContext().getFilesDir(), "crash/gltrace.log")};
        ArrayList<File> existing = new ArrayList<>();
        for (Object file : ListUtils2.listOf(files)) {
            if (((File) file).exists()) {
                existing.add((File) file);
            }
        }
        if (existing.isEmpty()) {
            return;
        }
        // The section header is only written when at least one file exists.
        sink.write("\n== \u7ed8\u5236\u8bca\u65ad ==\n");
        Throwable failure = null;
        try {
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            for (int index = 0; index < existing.size(); index++) {
                written.write(FileIo.readBytes(existing.get(index)));
            }
            byte[] bytes = written.toByteArray();
            // Example: 30,000 bytes in total gives start 5,424 and a length of 24,576, the last 24
            // KB.
            int start = Math.max(0, bytes.length - 24 * 1024);
            String text = new String(bytes, start, Math.min(bytes.length, 24 * 1024), Charsets.UTF_8);
            // 截断过时第一行可能不完整，丢掉
            if (bytes.length > 24 * 1024) {
                sink.write(Diagnostics.redactHosts(StringUtils.substringAfter(text, '\n', text)));
            } else {
                sink.write(Diagnostics.redactHosts(text));
            }
        } catch (Throwable error) {
            // A read failure is noted in the report rather than thrown; only write errors on sink
            // escape as IOException.
            failure = error;
        }
        if (failure != null) {
            sink.write("读不到：" + failure + "\n");
        }
    }

    public final void logMemorySample() {
        // Measures how long the sampling itself takes, reported at the end of the line.
        long startedAt = SystemClock.elapsedRealtimeNanos();
        StringBuilder line = new StringBuilder("采样");
        File status = new File("/proc/self/status");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(status), Charsets.UTF_8))) {
            Iterator lines = ReaderUtils.lineSequence(reader).iterator();
            while (lines.hasNext()) {
                String text = (String) lines.next();
                // Only these four keys from /proc/self/status are used; an exception stops reading
                // the remaining lines.
                if (text.startsWith("VmSize:")) {
                    line.append(" 虚拟 ").append(parseMemoryMb(text)).append(" MB");
                } else if (text.startsWith("VmPeak:")) {
                    line.append(" 峰值 ").append(parseMemoryMb(text)).append(" MB");
                } else if (text.startsWith("VmRSS:")) {
                    line.append(" 常驻 ").append(parseMemoryMb(text)).append(" MB");
                } else if (text.startsWith("Threads:")) {
                    line.append(" 线程 ")
                            .append(StringUtils.trim(StringUtils.substringAfter(text, ':', text)).toString());
                }
            }
        } catch (Throwable ignored) {
            // 缺项记录，不中断当次采样
        }
        int fdCount = -1;
        // list() returns null when the directory cannot be read, which is reported as -1.
        String[] openFiles = new File("/proc/self/fd").list();
        if (openFiles != null) {
            fdCount = openFiles.length;
        }
        line.append(" 句柄 ").append(fdCount);
        long gapMb;
        try {
            gapMb = largestFreeRegionMb();
        } catch (Throwable ignored) {
            gapMb = -1L;
        }
        line.append(" 最大空闲地址段 ").append(gapMb).append(" MB");
        // >> 20 converts bytes to MB; subtraction binds tighter than the shift, so the Java figure
        // is (total - free) >> 20.
        line.append(" 原生堆 ").append(Debug.getNativeHeapAllocatedSize() >> 20).append(" MB")
                .append(" Java ").append(Runtime.getRuntime().totalMemory()
                        - Runtime.getRuntime().freeMemory() >> 20).append(" MB");
        // 图形内存取值较慢，每 5 次采样取一次
        if (sampleCounter++ % 5 == 0) {
            try {
                Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
                line.append(" 图形 ");
                // The summary.graphics stat is a string in KB, divided by 1024 to give MB.
                String graphicsValue = memoryInfo.getMemoryStat("summary.graphics");
                Long graphicsKb = graphicsValue != null ? NumberParser.toLongOrNull(graphicsValue, 10) : null;
                long graphics = graphicsKb != null ? graphicsKb : -1;
                line.append(graphics / 1024).append(" MB");
            } catch (Throwable ignored) {
            }
        }
        long costMs = (SystemClock.elapsedRealtimeNanos() - startedAt) / 1_000_000L;
        line.append(" 耗时 ").append(costMs).append(" ms");
        // Goes through appendLog, so nothing is written if tracing was turned off meanwhile.
        appendLog(line.toString());
    }

    /**
     * 解析 /proc/self/maps，取 64 KB 以上映射之间最大的空闲地址段（MB）。
     */
    public static long largestFreeRegionMb() throws IOException {
        // Starts at 0x10000 so the space below 64 KB is not counted as a gap; the space after the
        // last mapping is never counted.
        long lastEnd = 0x10000L;
        long maxGap = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/self/maps"), Charsets.UTF_8))) {
            Iterator lines = ReaderUtils.lineSequence(reader).iterator();
            while (lines.hasNext()) {
                String text = (String) lines.next();
                // Each maps line starts "start-end perms ...", with both addresses in hex.
                int dash = StringUtils.indexOf(text, '-', 0, 6);
                int space = StringUtils.indexOf(text, ' ', dash, 4);
                // Lines without a dash before a space are skipped.
                if (dash <= 0 || space <= dash) {
                    continue;
                }
                Long startValue = NumberParser.toLongOrNull(text.substring(0, dash), 16);
                if (startValue == null) {
                    continue;
                }
                long start = startValue;

                Long endValue = NumberParser.toLongOrNull(text.substring(dash + 1, space), 16);
                if (endValue == null) {
                    continue;
                }
                long end = endValue;
                // Example: lastEnd 0x10000 and the next mapping at 0x12c00000 give a gap of
                // 314,507,264 bytes, which is 299 MB after >> 20.
                if (start > lastEnd) {
                    maxGap = Math.max(maxGap, start - lastEnd);
                }
                // Keeping the largest end seen means overlapping or nested mappings never produce
                // a false gap.
                lastEnd = Math.max(lastEnd, end);
            }
        }
        return maxGap >> 20;
    }

}
