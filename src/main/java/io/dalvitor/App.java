/*
 * Brings the process up in a fixed order: install the crash handler, load the native kernel behind
 * an on-disk marker that catches a load that kills the process, then either stop early to report a
 * kernel failure or go on with native setup, defaults, crash detection, diagnostics and background
 * work. Crash detection merges Java crash files, Android exit records on API 30 and later, and
 * foreground-kill checks into CrashReporter's static flags. Preferences such as crashSeen and
 * crashGonePending carry that state between launches. The static handler and pool are shared with
 * other classes under several alias names.
 */
package io.dalvitor;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActionTask4;
import unnamed.ActivityTracker;
import unnamed.AppSettings;
import unnamed.ChannelStore;
import unnamed.Charsets;
import unnamed.CrashCheckTask;
import unnamed.CrashHandler;
import unnamed.CrashReporter;
import unnamed.DebugLog;
import unnamed.DeviceUtils;
import unnamed.DiagLogSender;
import unnamed.Diagnostics;
import unnamed.EmptyList;
import unnamed.Failure;
import unnamed.GlTraceLogger;
import unnamed.HeaderRules;
import unnamed.LicenseManager;
import unnamed.Localizer;
import unnamed.MediaUtil;
import unnamed.MemoryCallback;
import unnamed.OnceSequence;
import unnamed.CommonUtils;
import unnamed.ReaderUtils;
import unnamed.StartupTask;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import unnamed.SynchronizedLazy;
import unnamed.SystemCompat;
import unnamed.TaskRunnable;
import unnamed.TimestampedCookieManager;
import unnamed.ListUtils2;

public final class App extends Application {
    /**
     * Set at the start of onCreate; null before it runs.
     */
    public static App instance;
    /** instance under the name some callers use; set with it. */
    public static App INSTANCE;
    /**
     * Posts to the main thread; the delayed crash check below uses it.
     */
    public static final Handler mainHandler;
    /** mainHandler under the name some callers use. */
    public static final Handler handler;
    /**
     * At most four threads with an unbounded queue, so extra tasks wait rather than spawning
     * threads or being rejected; allowCoreThreadTimeOut lets idle threads, core ones too, exit
     * after 10 seconds.
     */
    public static final ThreadPoolExecutor executor;
    /** executor under the names some callers use. */
    public static final ThreadPoolExecutor backgroundExecutor;
    /**
     * bgExecutor and ioExecutor are the same pool as well, so all callers share its four threads.
     */
    public static final ThreadPoolExecutor bgExecutor;
    public static final ThreadPoolExecutor ioExecutor;

    static {
        Looper mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
        handler = mainHandler;
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        TimeUnit keepAliveTime = TimeUnit.SECONDS;
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 10L, keepAliveTime, workQueue);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        backgroundExecutor = pool;
        bgExecutor = pool;
        ioExecutor = pool;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        App.instance = this;
        App.INSTANCE = this;
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is handed to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));
        long startNanos = System.nanoTime();
        // The marker only exists while the kernel loads; finding it means the last load took the process down.
        File loadingMarker = new File(MediaUtil.getAppContext().getFilesDir(), "kernel-loading");
        // A leftover marker skips loading for this run and sets kernelError, which sends startup
        // down the failure branch below.
        if (loadingMarker.exists()) {
            loadingMarker.delete();
            StringUtils2.kernelError = new IllegalStateException("\u4e0a\u6b21\u52a0\u8f7d\u5185\u6838\u65f6\u8fdb\u7a0b\u6ca1\u4e86\uff08\u5185\u6838\u5d29\u6e83\u6216\u88ab\u6740\uff09");
            if (DebugLog.verboseEnabled) {
                DebugLog.log("\u5185\u6838\u52a0\u8f7d\uff1a\u4e0a\u6b21\u8fdb\u7a0b\u6b7b\u5728\u52a0\u8f7d\u4e2d\uff0c\u8fd9\u6b21\u4e0d\u52a0\u8f7d");
            }
        } else {
            try {
                // If creation fails the load still runs, but a process death during it would go
                // unnoticed next launch.
                loadingMarker.createNewFile();
            } catch (Throwable th) {
            }
            try {
                // Touching Native loads the kernel.
                Object loader = Native.pool;
            } catch (Throwable th) {
                StringUtils2.kernelError = th;
            }
            // Deleted after success and after a caught failure alike, so only a death mid-load
            // leaves it behind.
            loadingMarker.delete();
            if (DebugLog.verboseEnabled) {
                // The nanoTime difference divided by 1000 gives microseconds.
                DebugLog.log("\u5185\u6838\u52a0\u8f7d " + (System.nanoTime() - startNanos) / 1000L + " \u00b5s\uff0c"
                        + (StringUtils2.kernelError == null ? "\u6b63\u5e38" : "\u5931\u8d25"));
            }
        }
        Throwable kernelError = StringUtils2.kernelError;
        if (kernelError != null) {
            Localizer.applyLanguage(this);
            // The report thread is skipped only when kernelFailSent holds exactly this value;
            // TaskRunnable(6, ...) gets the error.
            if (AppSettings.getPreferences().getInt("kernelFailSent", 0) != 484783) {
                Thread thread = new Thread(new TaskRunnable(6, kernelError), "dalvitor.crash");
                // Priority 1 is Thread.MIN_PRIORITY.
                thread.setPriority(1);
                thread.start();
            }
            // Returning here skips all remaining setup: native loading, cookies, crash checks and
            // background tasks.
            return;
        }
        String path = getCacheDir().getPath();
        Charset charset = Charsets.UTF_8;
        byte[] pathBytes = path.getBytes(charset);
        // The cache path goes to native code as UTF-8 bytes, then the cached header rules text the
        // same way; both run only after a successful kernel load.
        Native.loadBytes(pathBytes);
        byte[] headerBytes = HeaderRules.getCachedText().getBytes(charset);
        Native.processBytes(headerBytes);
        // Installs a process-wide default CookieHandler for java.net connections.
        CookieHandler.setDefault(new TimestampedCookieManager());
        // Prefs with no entries at all, as on a fresh install, get "@auto"; installs that have
        // other entries but lack the key get an empty string. getAll is read before the put.
        if (!AppSettings.getPreferences().contains("subtitle")) {
            AppSettings.getPreferences().edit()
                    .putString("subtitle", AppSettings.getPreferences().getAll().isEmpty() ? "@auto" : "")
                    .apply();
        }
        Localizer.applyLanguage(this);
        ChannelStore.fastRefresh = DeviceUtils.isTelevision(this);
        // list() returns null for a missing or unreadable directory, which counts as no crash
        // files.
        String[] crashFiles = CrashReporter.getCrashDir().list();
        boolean hasJavaCrash = false;
        if (crashFiles != null) {
            for (String name : crashFiles) {
                if (StringUtils2.startsWith(name, "java-", false)) {
                    hasJavaCrash = true;
                    break;
                }
            }
        }
        // ApplicationExitInfo exists from API 30; older versions fall back to the foreground-kill
        // check alone.
        if (Build.VERSION.SDK_INT >= 30) {
            boolean checkAppUpdatedSince = CrashReporter.checkAppUpdatedSince(AppSettings.getPreferences().getLong("crashFgAt", 0L));
            ActivityManager activityManager = MediaUtil.getAppContext().getSystemService(ActivityManager.class);
            List exitInfos;
            if (activityManager != null) {
                Object result;
                try {
                    result = SystemCompat.getProcessExitReasons(activityManager, MediaUtil.getAppContext().getPackageName());
                } catch (Throwable th) {
                    result = new Failure(th);
                }
                exitInfos = (List) (result instanceof Failure ? null : result);
            } else {
                exitInfos = null;
            }
            // A missing ActivityManager or a failed query leaves an empty list, so latestExit is
            // 0.
            if (exitInfos == null) {
                exitInfos = EmptyList.INSTANCE;
            }
            // crashSeen is the newest exit timestamp already handled; only later exits count as
            // new.
            long crashSeen = AppSettings.getPreferences().getLong("crashSeen", 0L);
            Long latest = null;
            for (Object o : exitInfos) {
                Long timestamp = ((ApplicationExitInfo) o).getTimestamp();
                if (latest == null || latest.compareTo(timestamp) < 0) {
                    latest = timestamp;
                }
            }
            long latestExit;
            if (latest != null) {
                latestExit = latest;
            } else {
                latestExit = 0L;
            }
            boolean bgPlaying = AppSettings.getPreferences().getBoolean("crashBgPlaying", false);
            CrashReporter.lastCrashFlag = Boolean.FALSE;
            // The flag is cleared once read, so it affects this startup only.
            if (bgPlaying) {
                CommonUtils.putBoolean("crashBgPlaying", false);
            }
            // Sign of latestExit against crashSeen: crashSeen 5000 and latestExit 7000 give 1,
            // meaning at least one unhandled exit.
            int newerExit = latestExit < crashSeen ? -1 : latestExit == crashSeen ? 0 : 1;
            boolean latestKilled = false;
            if (newerExit > 0 && !exitInfos.isEmpty()) {
                for (Object o : exitInfos) {
                    ApplicationExitInfo info = (ApplicationExitInfo) o;
                    if (info.getTimestamp() == latestExit && CrashReporter.isReportableKill(info, bgPlaying)) {
                        latestKilled = true;
                        break;
                    }
                }
            }
            boolean previousFgLost;
            // A foreground loss counts only when the app was not updated since crashFgAt and the
            // newest exit is not a reportable kill.
            if (CrashReporter.checkForegroundKill() && !checkAppUpdatedSince && !latestKilled) {
                previousFgLost = true;
            } else {
                previousFgLost = false;
            }
            CrashReporter.previousFgLost = previousFgLost;
            if (previousFgLost) {
                GlTraceLogger.INSTANCE.markTraceStart(System.currentTimeMillis());
            }
            if (activityManager != null) {
                ArrayList reportable = new ArrayList<>();
                for (Object o : exitInfos) {
                    ApplicationExitInfo info = (ApplicationExitInfo) o;
                    // 1209600000 ms is 14 days; older exits are ignored.
                    if (System.currentTimeMillis() - info.getTimestamp() < 1209600000L && CrashReporter.isReportableExit(info)) {
                        boolean bgKill = bgPlaying && info.getTimestamp() == latestExit;
                        if (!CrashReporter.isReportableKill(info, bgKill)) {
                            reportable.add(o);
                        }
                    }
                }
                Long latestReportable = null;
                for (Object o : reportable) {
                    Long timestamp = ((ApplicationExitInfo) o).getTimestamp();
                    if (latestReportable == null || latestReportable.compareTo(timestamp) < 0) {
                        latestReportable = timestamp;
                    }
                }
                // The trace start moves to the newest reportable exit, after any current-time mark
                // set above.
                if (latestReportable != null) {
                    GlTraceLogger.INSTANCE.markTraceStart(latestReportable.longValue());
                }
                // With no new exit, a detected foreground loss is still flagged as a vanished
                // crash with a pending report.
                if (newerExit <= 0) {
                    if (previousFgLost) {
                        CrashReporter.crashGone = true;
                        CrashReporter.hasPendingReport = true;
                    }
                } else {
                    long now = System.currentTimeMillis();
                    long crashBgAt = AppSettings.getPreferences().getLong("crashBgAt", 0L);
                    ArrayList newExits = new ArrayList<>();
                    for (Object o : exitInfos) {
                        ApplicationExitInfo info = (ApplicationExitInfo) o;
                        // Candidates must be newer than crashSeen, within 14 days and not a
                        // reportable kill; reportable exits are kept directly, others must pass
                        // the checks below.
                        if (info.getTimestamp() > crashSeen && now - info.getTimestamp() < 1209600000L) {
                            boolean bgKill = bgPlaying && info.getTimestamp() == latestExit;
                            if (!CrashReporter.isReportableKill(info, bgKill)) {
                                if (!CrashReporter.isReportableExit(info)) {
                                    if (checkAppUpdatedSince) {
                                        continue;
                                    }
                                    boolean fgLostHere = previousFgLost && info.getTimestamp() == latestExit;
                                    long timestamp = info.getTimestamp();
                                    // Exits right after the app killed itself are not crashes.
                                    if (Math.abs(timestamp - AppSettings.getPreferences().getLong("selfKillAt", 0L)) < 10000L) {
                                        continue;
                                    }
                                    // Importance above 200 means lower priority than visible. Such
                                    // an exit stays only as the latest exit of a lost foreground,
                                    // or 0 to 5000 ms after crashBgAt: with crashBgAt 1000, an
                                    // exit at 4000 is kept, one at 7000 or 500 is dropped.
                                    if (!fgLostHere && info.getImportance() > 200) {
                                        long sinceBg = info.getTimestamp() - crashBgAt;
                                        if (0L > sinceBg || sinceBg >= 5001L) {
                                            continue;
                                        }
                                    }
                                }
                                newExits.add(o);
                            }
                        }
                    }
                    CrashReporter.exitInfos = newExits;
                    // With nothing to report, crashSeen advances at once; otherwise latestExit is
                    // held in CrashReporter and crashSeen is not written here.
                    if (newExits.isEmpty()) {
                        AppSettings.getPreferences().edit().putLong("crashSeen", latestExit).apply();
                    } else {
                        CrashReporter.lastSeenCrashTime = latestExit;
                    }
                    boolean latestPending = false;
                    for (Object o : CrashReporter.exitInfos) {
                        ApplicationExitInfo info = (ApplicationExitInfo) o;
                        // The latest exit makes a report pending if reportable and not a signal
                        // exit (reason 2) whose status is absent from CRASH_SIGNALS, or, if not
                        // reportable, when the foreground was lost.
                        if (info.getTimestamp() == latestExit && (CrashReporter.isReportableExit(info)
                                ? !(info.getReason() == 2 && !CrashReporter.CRASH_SIGNALS.contains(Integer.valueOf(info.getStatus())))
                                : previousFgLost)) {
                            latestPending = true;
                            break;
                        }
                    }
                    CrashReporter.hasPendingReport = latestPending;
                }
            }
        } else {
            // Before API 30 only the foreground-kill check is available.
            long crashFgAt = AppSettings.getPreferences().getLong("crashFgAt", 0L);
            boolean checkAppUpdatedSince = CrashReporter.checkAppUpdatedSince(crashFgAt);
            boolean fgGone;
            if (CrashReporter.checkForegroundKill() && !checkAppUpdatedSince) {
                fgGone = true;
            } else {
                fgGone = false;
            }
            CrashReporter.crashGone = fgGone;
            // Pending only when elapsedRealtime minus crashFgAt is under 60000 ms.
            if (fgGone && SystemClock.elapsedRealtime() - crashFgAt < 60000L) {
                CrashReporter.hasPendingReport = true;
            }
            if (CrashReporter.crashGone) {
                GlTraceLogger.INSTANCE.markTraceStart(System.currentTimeMillis());
            }
        }
        // Any Java crash file makes a report pending.
        CrashReporter.hasPendingReport = CrashReporter.hasPendingReport || hasJavaCrash;
        // crashGonePending keeps the flag for later launches; nothing in this method clears it.
        if (CrashReporter.crashGone) {
            CommonUtils.putBoolean("crashGonePending", true);
        } else if (AppSettings.getPreferences().getBoolean("crashGonePending", false)) {
            CrashReporter.crashGone = true;
        }
        String[] reportFiles = CrashReporter.getCrashDir().list();
        boolean hasReport = false;
        if (reportFiles != null) {
            for (String name : reportFiles) {
                if (StringUtils2.startsWith(name, "report-", false)) {
                    hasReport = true;
                    break;
                }
            }
        }
        // Runs the check when there is something to examine: a Java crash file, kept exit records,
        // a saved report file or a vanished crash.
        if (hasJavaCrash || !CrashReporter.exitInfos.isEmpty() || hasReport || CrashReporter.crashGone) {
            CrashCheckTask crashCheck = new CrashCheckTask(0, hasJavaCrash);
            long delay;
            // A pending report runs synchronously on the main thread inside onCreate; otherwise
            // the check is posted 4 seconds later.
            if (CrashReporter.hasPendingReport) {
                delay = 0L;
            } else {
                delay = 4000L;
            }
            if (delay > 0L) {
                mainHandler.postDelayed(crashCheck, delay);
            } else {
                crashCheck.run();
            }
        }
        long diagUntil = AppSettings.getPreferences().getLong("diagUntil", 0L);
        // A stored diagUntil restores diagnostics: still active means scheduling a flush, expired
        // means disable(30000).
        if (diagUntil != 0L) {
            Diagnostics.diagUntil = diagUntil;
            if (Diagnostics.isDiagActive()) {
                Diagnostics.scheduleFlush();
            } else {
                Diagnostics.disable(30000L);
            }
        } else if (AppSettings.getPreferences().getBoolean("diagRetry", false)) {
            // The flag is removed before scheduling, so each stored retry runs once; the sender
            // gets the current generation.
            AppSettings.getPreferences().edit().remove("diagRetry").apply();
            int generation = Diagnostics.diagGeneration;
            ((ScheduledThreadPoolExecutor) Diagnostics.executor.getValue()).schedule(new DiagLogSender(generation, false), 30000L, TimeUnit.MILLISECONDS);
        }
        GlTraceLogger traceLogger = GlTraceLogger.INSTANCE;
        synchronized (traceLogger) {
            // Set under the logger's own monitor.
            GlTraceLogger.enableLocked = true;
        }
        if (GlTraceLogger.enabled) {
            int pid = android.os.Process.myPid();
            Object openFilesLimit;
            try {
                File limitsFile = new File("/proc/self/limits");
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(limitsFile), Charsets.UTF_8), 8192);
                String limit;
                try {
                    // With no line starting "Max open files" this throws NoSuchElementException,
                    // which the outer catch turns into "?".
                    Iterator lines = ((OnceSequence) ReaderUtils.lineSequence(reader)).iterator();
                    String line;
                    while (true) {
                        if (!lines.hasNext()) {
                            throw new NoSuchElementException("Sequence contains no element matching the predicate.");
                        }
                        line = (String) lines.next();
                        if (StringUtils2.startsWith(line, "Max open files", false)) {
                            break;
                        }
                    }
                    // Splits on whitespace runs; for "Max open files 1024 4096 files" index 3 is
                    // the soft limit "1024".
                    Pattern pattern = Pattern.compile("\\s+");
                    Matcher matcher = pattern.matcher(line);
                    List fields;
                    if (!matcher.find()) {
                        fields = ListUtils2.listOf(line);
                    } else {
                        ArrayList parts = new ArrayList<>(10);
                        int start = 0;
                        do {
                            parts.add(line.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        parts.add(line.subSequence(start, line.length()).toString());
                        fields = parts;
                    }
                    limit = (String) fields.get(3);
                } catch (Throwable th) {
                    // On failure MediaUtil.closeFinally gets the reader and the error, then the
                    // error reaches the outer catch.
                    MediaUtil.closeFinally(reader, th);
                    throw th;
                }
                reader.close();
                openFilesLimit = limit;
            } catch (Throwable th) {
                openFilesLimit = new Failure(th);
            }
            traceLogger.appendLog("\u8fdb\u7a0b\u542f\u52a8 " + pid + "\uff0c\u53e5\u67c4\u4e0a\u9650 "
                    + (String) (openFilesLimit instanceof Failure ? "?" : openFilesLimit));
            // MemoryCallback(0) is registered only while tracing is enabled.
            MediaUtil.getAppContext().registerComponentCallbacks(new MemoryCallback(0));
        }
        // StartupTask(1) waits for LicenseManager; the two ActionTask4 jobs run on the shared
        // pool, off the main thread.
        LicenseManager.whenReady(new StartupTask(1));
        ThreadPoolExecutor pool = App.executor;
        pool.execute(new ActionTask4(14));
        pool.execute(new ActionTask4(1));
        // Registered last, after crash and diagnostics setup.
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }
}
