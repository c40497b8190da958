/*
 * Collects a time-limited diagnostic log and builds a device report for problem feedback. While
 * diagUntil is nonzero, log buffers entries in pendingLines under that list's lock and schedules
 * one background task per batch, and flush drains the buffer into a rotating diag.log file in the
 * cache directory. setEnabled opens a ten-minute window, saves its end time and posts flushTask on
 * the main handler for when the window ends, while disable zeroes the window and schedules a
 * DiagLogSender on the shared executor. writeReport and dumpLogcat write report text, with logcat
 * lines passed through redactHosts, and upload posts a gzip payload to each license server in turn
 * until one accepts it.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.media.AudioAttributes;
import android.media.MediaCodecInfo;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Range;
import android.view.Display;

import io.dalvitor.Ac3Fallback;
import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * All state is static; INSTANCE exists so the instance method flush can pass itself to the
 * formatter of log lines.
 */
public final class Diagnostics {
    /**
     * Epoch millis at which the diagnostic window ends, with 0 meaning off. log only tests for 0,
     * whereas isDiagActive compares with the clock, so after the window passes and before disable
     * runs, log still buffers while isDiagActive reports false.
     */
    public static volatile long diagUntil;

    /**
     * Incremented on each enable; disable reads the current value and passes it to DiagLogSender.
     */
    public static volatile int diagGeneration;

    /**
     * Read and written only while holding the pendingLines lock; true while a task is scheduled
     * for the buffered batch, so log schedules at most one task until flush clears the flag.
     */
    public static boolean flushScheduled;

    public static final Diagnostics INSTANCE = new Diagnostics();

    /**
     * Created on first getValue and used as a ScheduledThreadPoolExecutor by log and disable.
     */
    public static final SynchronizedLazy executor;

    /**
     * Posted by scheduleFlush and removed by scheduleFlush and disable on App.mainHandler;
     * removeCallbacks only works because the same instance is used each time.
     */
    public static final ActionTask4 flushTask;

    /**
     * LogEntry buffer guarded by its own monitor; log appends up to 2000 entries and flush copies
     * and clears it in one locked step.
     */
    public static final ArrayList pendingLines;

    public static final SimpleDateFormat timeFormat;

    /**
     * Matches a scheme of one letter plus 1 to 15 letters, digits, '+', '.' or '-', then "://" and
     * everything up to whitespace, a quote, an angle bracket or one of the listed full-width
     * punctuation marks or brackets.
     */
    public static final RegexPattern urlPattern;

    public static final RegexPattern ipv4Pattern;

    /**
     * Needs 3 to 7 colon-terminated hex groups of up to 4 digits, so "2001:db8::1" (three colons)
     * matches while "fe80::1" (two colons) does not.
     */
    public static final RegexPattern ipv6Pattern;

    /**
     * Case-insensitive; one or more labels ending in a listed top-level domain, with an optional
     * port. The lookahead rejects a following word char, hyphen or ".x", so "example.com.au" gives
     * no match while "api.example.com:8080" matches whole.
     */
    public static final RegexPattern domainPattern;

    static {
        // Installs log as the DebugLog sink when this class initializes; the sink always returns
        // Unit.
        DebugLog.sink = message -> { log((String) message); return Unit.INSTANCE; };
        executor = new SynchronizedLazy(new LazyInitializer(6));
        flushTask = new ActionTask4(10);
        pendingLines = new ArrayList();
        timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
        urlPattern = new RegexPattern("\\b([a-zA-Z][a-zA-Z0-9+.-]{1,15})://[^\\s\"'<>，。、（）()]+");
        ipv4Pattern = new RegexPattern("(?<![\\d.])\\d{1,3}(?:\\.\\d{1,3}){3}(?::\\d{1,5})?(?![\\d.])");
        ipv6Pattern = new RegexPattern("(?<![\\w:])(?:[0-9a-fA-F]{0,4}:){3,7}[0-9a-fA-F]{0,4}(?![\\w:])");
        domainPattern = new RegexPattern("(?<![\\w.-])(?:[a-zA-Z0-9-]+\\.)+(?:com|net|org|cn|xyz|top|cc|tv|me|info|vip|site|online|live|club|fun|icu|ltd|work|link|pw|co|hk|tw|jp|kr|us|ru|de|uk|biz|asia|cloud|space|store|tech|ink|wang|shop|io)(?::\\d{1,5})?(?![\\w-]|\\.\\w)",
                RegexFlags.IGNORE_CASE);
    }

    public static void log(String message) {
        // Exits without taking the lock when the window is zero; the entry is timestamped before
        // locking, so its time is the caller's and not after any wait for the lock.
        if (diagUntil == 0L) return;
        LogEntry entry = new LogEntry(System.currentTimeMillis(),
                Thread.currentThread().getName(), message);
        synchronized (pendingLines) {
            // Buffer at most 2000 entries until the next flush.
            if (pendingLines.size() >= 2000) return;
            pendingLines.add(entry);
            // Only the call that finds no task pending goes on to schedule one; the flag is set
            // under the lock but the schedule call runs outside it.
            if (flushScheduled) return;
            flushScheduled = true;
        }
        ((ScheduledThreadPoolExecutor) executor.getValue()).schedule(new ActionTask4(11), 2L,
                TimeUnit.SECONDS);
    }

    public static void scheduleFlush() {
        // Turns verbose DebugLog output on for the session; disable sets it back to debugEnabled.
        DebugLog.verboseEnabled = true;
        Handler mainHandler = App.mainHandler;
        // Removing any earlier post first leaves at most one pending flushTask on the handler.
        mainHandler.removeCallbacks(flushTask);
        // Runs flushTask once the diagnostic period has ended.
        long delay = diagUntil - System.currentTimeMillis();
        // A window already past gives a negative delay, clamped to 0 so the task runs at once; a
        // window just opened by setEnabled gives about 600000 ms.
        mainHandler.postDelayed(flushTask, delay < 0L ? 0L : delay);
    }

    /**
     * Returns the text unchanged unless it holds a '.' or ':', otherwise rewrites URL, IPv4, IPv6
     * and domain matches in that order, each match replaced through a ValueMapper2.
     */
    public static String redactHosts(String text) {
        // Only text containing '.' or ':' can hold an address.
        for (int index = 0; index < text.length(); index++) {
            char current = text.charAt(index);
            if (current != '.' && current != ':') continue;
            // URLs go first, so the narrower host patterns run on the text left after URL
            // replacement.
            text = urlPattern.replaceMatches(text, new ValueMapper2(17));
            text = ipv4Pattern.replaceMatches(text, new ValueMapper2(10));
            text = ipv6Pattern.replaceMatches(text, new ValueMapper2(11));
            text = domainPattern.replaceMatches(text, new ValueMapper2(12));
            // The break makes the four passes run once, however many dots or colons the text
            // holds.
            break;
        }
        return text;
    }

    /** The same as isDiagActive. */
    public static boolean isEnabled() {
        return isDiagActive();
    }

    public static boolean isDiagActive() {
        // Strict comparison, so the window counts as ended at exactly diagUntil, and a diagUntil
        // of 0 is always inactive.
        return diagUntil > System.currentTimeMillis();
    }

    public static File logDir() {
        // A subdirectory of the app cache dir; flush creates it on demand.
        File logDir = new File(MediaUtil.getAppContext().getCacheDir(), "diag");
        return logDir;
    }

    /**
     * Writes a multi-line report of app, device, system, memory, settings, audio passthrough, DRM,
     * stored stuck markers, time zone, display, UI and decoders. Sections that read platform APIs
     * from the DRM probe on are each wrapped in their own try, so one failing probe writes a
     * single line with the throwable, or falls back to a default, and the rest of the report still
     * follows.
     */
    public static void writeReport(BufferedWriter writer) throws IOException {
        ActivityManager activityManager =
                (ActivityManager) MediaUtil.getAppContext().getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // The end of the first line depends on AppState.fastRefresh, choosing between two
        // device-kind labels.
        writer.write("App：1.4.6（484783，release）" + (AppState.fastRefresh ? "电视" : "手机") + "\n");
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String board = Build.BOARD;
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("\u8bbe\u5907\uff1a");
        deviceInfo.append(manufacturer);
        deviceInfo.append(" ");
        deviceInfo.append(model);
        deviceInfo.append("\uff08");
        deviceInfo.append(device);
        deviceInfo.append(" / ");
        deviceInfo.append(hardware);
        deviceInfo.append(" / ");
        deviceInfo.append(board);
        deviceInfo.append("\uff09");
        writer.write(deviceInfo.toString());
        int sdkInt = Build.VERSION.SDK_INT;
        // SoC fields exist only from API 31, so older devices skip this part of the device line.
        if (sdkInt >= 31) {
            String socManufacturer = Build.SOC_MANUFACTURER;
            String socModel = Build.SOC_MODEL;
            writer.write(" " + "\u82af\u7247 " + socManufacturer + " " + socModel);
        }
        String releaseVersion = Build.VERSION.RELEASE;
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        // ABIs are joined with commas and appended right after the closing bracket of the system
        // line.
        String abiList = ArrayUtils.joinToString(supportedAbis, ",", null, 62);
        writer.write("\n\u7cfb\u7edf\uff1aAndroid " + releaseVersion + "\uff08API " + sdkInt + "\uff09" + abiList + "\n");
        // Shifting right by 20 divides bytes by 1048576, dropping the fraction; e.g. a totalMem of
        // 4294967296 bytes gives 4096 MB.
        long totalMb = memoryInfo.totalMem >> 20;
        long availMb = memoryInfo.availMem >> 20;
        String lowStr = memoryInfo.lowMemory ? "\uff08\u4f4e\u5185\u5b58\uff09" : "";
        int memClass = activityManager.getMemoryClass();
        writer.write("\u5185\u5b58：共 " + totalMb + " MB，可用 " + availMb + " MB" + lowStr +
                "，单进程 " + memClass + " MB\n");
        Object unlockResult;
        // Any Throwable from the native call is turned into a Failure, which later becomes null
        // and simply omits the unlock mark.
        try {
            unlockResult = Native.isEnabled(AppSettings.isPassthrough());
        } catch (Throwable throwable) {
            unlockResult = new Failure(throwable);
        }
        Boolean unlocked = (Boolean) (unlockResult instanceof Failure ? null : unlockResult);
        String engine = AppSettings.getEngine();
        SharedPreferences preferences = AppSettings.getPreferences();
        boolean freeze = preferences.getBoolean("zapFreeze", false);
        String freezeStr = freeze ? "\u5f00" : "\u5173";
        boolean autoSwitch = AppSettings.isAutoSwitchLine();
        String autoStr = autoSwitch ? "\u5f00" : "\u5173";
        boolean rememberLine = AppSettings.isRememberLine();
        String rememberStr = rememberLine ? "\u5f00" : "\u5173";
        boolean surround = AppSettings.isSurround();
        String surroundStr = surround ? "\u5f00" : "\u5173";
        boolean passthroughEnabled = AppSettings.isPassthrough();
        String passthroughStr = passthroughEnabled ? "\u5f00" : "\u5173";
        String unlockedStr = "";
        // The mark is added only when the native result is known and differs from the passthrough
        // setting.
        if (unlocked != null && !unlocked.equals(Boolean.valueOf(AppSettings.isPassthrough()))) {
            unlockedStr = "（未解锁）";
        }
        String settingsLine = "设置：内核 " + engine + "，换台保留上一画面 " + freezeStr
                + "，自动切换线路 " + autoStr
                + "，记住线路选择 " + rememberStr
                + "，环绕声优先 " + surroundStr
                + "，音频直通 " + passthroughStr
                + unlockedStr + "\n";
        writer.write(settingsLine);
        AudioAttributes attributes = AudioPassthroughSupport.MEDIA_ATTRIBUTES;
        // Each pair is a label and the encoding value passed to isDirectPlaybackSupported.
        List codecEntries = ListUtils2.listOf(new ObjectPair[]{
                new ObjectPair("AC3", 5),
                new ObjectPair("E-AC3", 6)
        });
        ArrayList entries = new ArrayList(ListUtils.sizeOrDefault(codecEntries, 10));
        for (Object item : codecEntries) {
            ObjectPair objectPair = (ObjectPair) item;
            String label = (String) objectPair.first;
            int encoding = ((Number) objectPair.second).intValue();
            ArrayList channelLayouts = new ArrayList(2);
            // Probed at 48000 Hz with channel mask 252 for the 5.1 label and 12 for 2.0; if
            // neither passes, the none label is used, and e.g. only mask 12 passing for encoding 5
            // gives AC3(2.0).
            if (AudioPassthroughSupport.isDirectPlaybackSupported(encoding, 48000,
                    252, attributes)) {
                channelLayouts.add("5.1");
            }
            if (AudioPassthroughSupport.isDirectPlaybackSupported(encoding, 48000,
                    12, attributes)) {
                channelLayouts.add("2.0");
            }
            String channelLayoutsString = channelLayouts.isEmpty()
                    ? "无"
                    : ListUtils.joinToString(channelLayouts, "+", null, null, null, 62);
            entries.add(label + "(" + channelLayoutsString + ")");
        }
        String passthroughSupport = ListUtils.joinToString(entries, " ", null, null, null, 62);
        ParsedSps failureState = AudioPassthroughSupport.CACHE;
        String breakdownStatus;
        // Read under the cache's lock so the mask and both counters come from one consistent
        // state.
        synchronized (failureState) {
            if (failureState.brokenMask == 0 && failureState.ac3Failures == 0
                    && failureState.eac3Failures == 0) {
                breakdownStatus = "正常";
            } else {
                ArrayList breakdowns = new ArrayList(2);
                // Bit 1 is AC3 and bit 2 is E-AC3; a set bit shows the tripped label instead of
                // the failure count, e.g. brokenMask 2 with ac3Failures 3 lists the AC3 count of 3
                // and then E-AC3 as tripped.
                if ((failureState.brokenMask & 1) != 0) {
                    breakdowns.add("AC3已熔断");
                } else if (failureState.ac3Failures > 0) {
                    breakdowns.add("AC3失败" + failureState.ac3Failures + "次");
                }
                if ((failureState.brokenMask & 2) != 0) {
                    breakdowns.add("E-AC3已熔断");
                } else if (failureState.eac3Failures > 0) {
                    breakdowns.add("E-AC3失败" + failureState.eac3Failures + "次");
                }
                breakdownStatus = ListUtils.joinToString(breakdowns, "，", null, null, null, 62);
            }
        }
        String audioLine = "音频直通：" + CommonUtils.concat3(passthroughSupport,
                "，熔断：", breakdownStatus) + "\n";
        writer.write(audioLine);
        Object playReadyResult;
        try {
            // The scheme check by UUID is wrapped so any failure reports false instead of ending
            // the report.
            UUID playReadyUuid = UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95");
            playReadyResult = MediaDrm.isCryptoSchemeSupported(playReadyUuid);
        } catch (Throwable t) {
            playReadyResult = new Failure(t);
        }
        boolean playReadySupported =
                (Boolean) (playReadyResult instanceof Failure ? Boolean.FALSE : playReadyResult);
        writer.write("DRM：Widevine=" + AppHelper.isDrmSupported() + "，PlayReady=" + playReadySupported + "\n");
        // Stored markers from preferences are written only when present.
        String engineStuck = AppSettings.getPreferences().getString("engineStuck", null);
        if (engineStuck != null) {
            writer.write("引擎线程卡住过：" + engineStuck + "\n");
        }
        Set brokenCodecs = CodecSessionManager.INSTANCE.getBrokenCodecs();
        // An empty set becomes null so no line is written for it.
        Set codecSet = brokenCodecs.isEmpty() ? null : brokenCodecs;
        if (codecSet != null) {
            String brokenList = ListUtils.joinToString(codecSet, "，", null, null, null, 62);
            writer.write("停放复用已禁用：" + brokenList + "\n");
        }
        String videoStuck = AppSettings.getPreferences().getString("videoStuck", null);
        if (videoStuck != null) {
            writer.write("解码器卡住过：" + videoStuck + "\n");
        }
        int apiLevel = Build.VERSION.SDK_INT;
        // The local network permission line appears only on API 37 and above.
        if (apiLevel >= 37) {
            String permissionStatus = LocalNetworkPermission.enabled ? "已允许" : "未允许";
            writer.write("局域网权限：" + permissionStatus + "\n");
        }
        TimeZone timeZone = TimeZone.getDefault();
        long time = System.currentTimeMillis();
        // Offset for the current instant, so daylight saving is included; e.g. -12600000 ms gives
        // -210 minutes, hence hours 3, minutes 30 and sign '-', printed as UTC-03:30.
        int offsetMinutes = timeZone.getOffset(time) / 60000;
        int offsetHours = Math.abs(offsetMinutes) / 60;
        int offsetMins = Math.abs(offsetMinutes) % 60;
        String offsetSign = offsetMinutes < 0 ? "-" : "+";
        Object[] args = {offsetHours, offsetMins};
        String formattedOffset = String.format(CommonUtils.concat5("时区：",
                timeZone.getID(), "（UTC", offsetSign, "%02d:%02d）\n"),
                Arrays.copyOf(args, 2));
        writer.write(formattedOffset);
        Object displayResult;
        try {
            DisplayManager displayManager = (DisplayManager) MediaUtil.getAppContext().getSystemService(DisplayManager.class);
            // Display id 0 is the default display.
            Display display = displayManager.getDisplay(0);
            Display.Mode currentMode = display.getMode();
            int[] supportedHdrTypes = null;
            // From API 34 the HDR types come from the current mode; earlier they come from
            // HdrCapabilities, which can be null and then leaves the list null.
            if (apiLevel >= 34) {
                supportedHdrTypes = currentMode.getSupportedHdrTypes();
            } else {
                Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
                if (hdrCapabilities != null) {
                    supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();
                }
            }
            String supportedHdrTypesString = null;
            if (supportedHdrTypes != null) {
                ValueMapper2 transform = new ValueMapper2(14);
                StringBuilder sb = new StringBuilder();
                sb.append((CharSequence) "");
                int itemCount = 0;
                for (int index = 0; index < supportedHdrTypes.length; index++) {
                    int code = supportedHdrTypes[index];
                    itemCount++;
                    if (itemCount > 1) {
                        sb.append((CharSequence) ",");
                    }
                    sb.append((CharSequence) transform.apply(Integer.valueOf(code)));
                }
                sb.append((CharSequence) "");
                supportedHdrTypesString = sb.toString();
            }
            int width = currentMode.getPhysicalWidth();
            int height = currentMode.getPhysicalHeight();
            float refreshRate = currentMode.getRefreshRate();
            boolean isHdr = display.isHdr();
            // The HDR list is shown only when display.isHdr is true; otherwise the not-supported
            // label is written.
            String hdrString = isHdr ? supportedHdrTypesString : "不支持";
            boolean isWideColorGamut = display.isWideColorGamut();
            Display.Mode[] supportedModes = display.getSupportedModes();
            ValueMapper2 modeFormatter = new ValueMapper2(15);
            String modesString = ArrayUtils.joinToString(supportedModes, " ", modeFormatter, 30);
            String displayLine = "屏幕：" + width + "×" + height + "@" + refreshRate +
                    "，HDR：" + hdrString + "，广色域：" + isWideColorGamut +
                    "，可选模式 " + modesString + "\n";
            writer.write(displayLine);
            displayResult = Unit.INSTANCE;
        } catch (Throwable t) {
            displayResult = new Failure(t);
        }
        // A failure anywhere in the display section, including the write itself, is reported as
        // one line with the throwable.
        Throwable error = Results.exceptionOrNull(displayResult);
        if (error != null) {
            writer.write("屏幕：读不到 " + error + "\n");
        }
        Object uiResult;
        try {
            Configuration config =
                    MediaUtil.getAppContext().getResources().getConfiguration();
            DisplayMetrics displayMetrics =
                    MediaUtil.getAppContext().getResources().getDisplayMetrics();
            int touchscreen = config.touchscreen;
            String touchString = "无";
            // Touchscreen value 1 shows the none label, 3 the finger label, and any other value
            // its number.
            if (touchscreen != 1) {
                touchString = touchscreen != 3
                        ? String.valueOf(touchscreen)
                        : "手指";
            }
            // Stays -1 when UiModeManager is unavailable, which never equals 4, the value reported
            // as TV mode.
            int uiModeType = -1;
            UiModeManager uiModeManager = (UiModeManager) MediaUtil.getAppContext().getSystemService(UiModeManager.class);
            if (uiModeManager != null)
                uiModeType = uiModeManager.getCurrentModeType();
            boolean leanbackFeature = MediaUtil.getAppContext().getPackageManager().hasSystemFeature("android.software.leanback");
            String featureDevice = DeviceUtils.isTelevision(MediaUtil.getAppContext()) ? "电视" : "手机";
            String layout = AppSettings.getLayout();
            String androidTv =
                    displayMetrics.density + "（" + displayMetrics.densityDpi + " dpi）" +
                            "，最短边 " + config.smallestScreenWidthDp + " dp" +
                            "，宽 " + config.screenWidthDp + " dp" +
                            "，触屏 " + touchString +
                            "，电视模式 " + (uiModeType == 4) +
                            "，leanback " + leanbackFeature +
                            "，判为" + featureDevice +
                            "，布局设置 " + layout + "\n";
            writer.write("界面：密度 " + androidTv);
            uiResult = Unit.INSTANCE;
        } catch (Throwable t) {
            uiResult = new Failure(t);
        }
        error = Results.exceptionOrNull(uiResult);
        if (error != null) {
            writer.write("界面：读不到 " + error + "\n");
        }
        // Written before the try, so a failure line, indented by two spaces, still sits under this
        // header after any decoder lines already written.
        writer.write("视频解码器：\n");
        Object decoderResult;
        try {
            ArrayList audioCodecList = new ArrayList();
            for (MediaCodecInfo info : (List<MediaCodecInfo>) CodecQueries.codecInfos.getValue()) {
                String[] types = info.getSupportedTypes();
                for (String mimeType : types) {
                    // Each video type of each codec gets its own line, while the ac3, eac3 and
                    // eac3-joc audio types are only collected for one summary line after the loop.
                    if (StringUtils2.startsWith(mimeType, "video/", false)) {
                        MediaCodecInfo.CodecCapabilities capabilities =
                                info.getCapabilitiesForType(mimeType);
                        MediaCodecInfo.VideoCapabilities videoCaps =
                                capabilities.getVideoCapabilities();
                        String hardwareTag = info.isHardwareAccelerated() ? "硬" :
                                info.isSoftwareOnly() ? "软" : "?";
                        String codecName = info.getName();
                        // Max size is the upper bound of the supported width and height ranges;
                        // without video capabilities both stay null and print as "null".
                        Integer maxWidth = null;
                        Range<Integer> supportedWidths;
                        if (videoCaps != null
                                && (supportedWidths = videoCaps.getSupportedWidths()) != null)
                            maxWidth = supportedWidths.getUpper();
                        Integer maxHeight = null;
                        Range<Integer> supportedHeights;
                        if (videoCaps != null
                                && (supportedHeights = videoCaps.getSupportedHeights()) != null)
                            maxHeight = supportedHeights.getUpper();
                        int maxInstances = capabilities.getMaxSupportedInstances();
                        String secureTag = "";
                        if (capabilities.isFeatureSupported("secure-playback"))
                            secureTag = " secure";
                        MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilities.profileLevels;
                        ValueMapper2 profileFormatter = new ValueMapper2(13);
                        String profileString = ArrayUtils.joinToString(profileLevels, " ",
                                profileFormatter, 30);
                        StringBuilder entryBuilder = new StringBuilder();
                        entryBuilder.append("  ");
                        entryBuilder.append(hardwareTag);
                        entryBuilder.append(" ");
                        entryBuilder.append(codecName);
                        entryBuilder.append(" ");
                        entryBuilder.append(mimeType);
                        entryBuilder.append(" 最大 ");
                        entryBuilder.append(maxWidth);
                        entryBuilder.append("×");
                        entryBuilder.append(maxHeight);
                        entryBuilder.append(" 实例 ");
                        entryBuilder.append(maxInstances);
                        entryBuilder.append(secureTag);
                        entryBuilder.append(" profile/level ");
                        entryBuilder.append(profileString);
                        entryBuilder.append("\n");
                        writer.write(entryBuilder.toString());
                    } else if (mimeType.equals("audio/ac3") ||
                            mimeType.equals("audio/eac3") ||
                            mimeType.equals("audio/eac3-joc")) {
                        StringBuilder audioEntryBuilder = new StringBuilder();
                        audioEntryBuilder.append(info.getName());
                        audioEntryBuilder.append("(");
                        audioEntryBuilder.append(mimeType);
                        audioEntryBuilder.append(")");
                        String audioEntry = audioEntryBuilder.toString();
                        audioCodecList.add(audioEntry);
                    }
                }
            }
            // A slot holds its label only when Ac3Fallback.isCodecEnabled returns true for that
            // argument; filterNotNull keeps the set labels, which are then listed as marked
            // faulty.
            String[] disabledCodecs = new String[2];
            disabledCodecs[0] = Ac3Fallback.isCodecEnabled(13) ? "AC3" : null;
            disabledCodecs[1] = Ac3Fallback.isCodecEnabled(14) ? "E-AC3" : null;
            ArrayList muteTagList = ArrayUtils.filterNotNull(disabledCodecs);
            // With no matching audio decoders the none label is written instead of a list.
            String audioCodecsString = "无";
            if (!audioCodecList.isEmpty())
                audioCodecsString = ListUtils.joinToString(audioCodecList, "，", null, null, null, 62);

            String muteTagString = "";
            if (!muteTagList.isEmpty()) {
                String muteList = ListUtils.joinToString(muteTagList, "/", null, null, null, 62);
                muteTagString = "（已标记故障：" + muteList + "）";
            }
            StringBuilder audioDecoderBuilder = new StringBuilder();
            audioDecoderBuilder.append("杜比音频解码器：");
            audioDecoderBuilder.append(audioCodecsString);
            audioDecoderBuilder.append(muteTagString);
            audioDecoderBuilder.append("\n");
            writer.write(audioDecoderBuilder.toString());
            decoderResult = Unit.INSTANCE;
        } catch (Throwable t) {
            decoderResult = new Failure(t);
        }
        Throwable decoderReadError = Results.exceptionOrNull(decoderResult);
        if (decoderReadError != null) {
            writer.write("  读不到：" + decoderReadError + "\n");
        }
    }

    /**
     * Dumps recent logcat output into the writer, one redacted line at a time, passing each kept
     * line to the listener first. Any failure, from starting the process to writing, ends the dump
     * with a single error line.
     */
    public static void dumpLogcat(BufferedWriter writer, boolean allLogs,
            TaskDispatcher2 listener, AdapterCallback filter) throws IOException {
        Object result;
        try {
            // -d dumps the buffer and exits, and -t keeps the last 3000 lines. Without allLogs,
            // output is limited to this process, with the DalviTor tag silenced and every other
            // tag verbose.
            List commandArgs = allLogs ? ListUtils2.listOf(new String[]{
                    "logcat", "-d", "-v", "threadtime", "-t", "3000"
            }) : ListUtils2.listOf(new String[]{
                    "logcat", "-d", "-v", "threadtime", "-t", "3000",
                    "--pid", String.valueOf(android.os.Process.myPid()),
                    "DalviTor:S", "*:V"
            });
            // stderr is merged into stdout, so messages logcat prints on stderr land in the dump
            // as ordinary lines.
            Process process = new ProcessBuilder(commandArgs)
                    .redirectErrorStream(true).start();
            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            try {
                int totalSize = 0;
                Iterator iterator = ((IterableSource) NetworkUtils.readLines(reader)).iterator();
                while (iterator.hasNext()) {
                    String line = (String) iterator.next();
                    // Stop after roughly 1 MB of output.
                    if (totalSize > 1048576) break;
                    // A true result from filter drops the line; the listener then receives the
                    // line before redaction.
                    if (filter != null && (Boolean) filter.invoke(line)) continue;
                    if (listener != null) listener.invoke(line);
                    String redactedLine = redactHosts(line);
                    writer.write(redactedLine);
                    writer.write("\n");
                    // Counts redacted chars plus the newline rather than bytes, and is tested
                    // before each line, so the output can exceed 1048576 by up to one line.
                    totalSize += redactedLine.length() + 1;
                }
            } catch (Throwable t) {
                // The reader is closed with the failure attached as suppressed, then the failure
                // is rethrown to the outer catch, which reports it.
                MediaUtil.closeSuppressed(reader, t);
                throw t;
            }
            reader.close();
            // The process is destroyed only after reading finishes normally.
            process.destroy();
            result = Unit.INSTANCE;
        } catch (Throwable t) {
            result = new Failure(t);
        }
        Throwable error = Results.exceptionOrNull(result);
        if (error != null) {
            writer.write("读不到：" + error + "\n");
        }
    }

    public static void reportProblem(String message) {
        if (isDiagActive()) {
            // Logs only during an active window, prefixing the message with a fixed label.
            DebugLog.log("\u95ee\u9898\u53cd\u9988 \u00b7 \u51fa\u95ee\u9898\uff1a".concat(message));
        }
    }

    /**
     * Returns a private-network label for loopback, link-local and private IPv6 or IPv4 addresses,
     * a separate label for the 100.64 to 100.127 range, and an empty string for anything else,
     * including text that does not parse.
     */
    public static String classifyAddress(String rawValue) {
        String hostPart = StringUtils.trim(rawValue, '[', ']');
        // Brackets and any zone index after '%' are dropped before lowercasing, e.g.
        // "[FE80::1%wlan0]" becomes "fe80::1".
        String lowerCase = StringUtils.substringBefore(hostPart, '%', hostPart)
                .toLowerCase(Locale.ROOT);
        String isDomestic;
        if (StringUtils.contains(lowerCase, ':')) {
            // Loopback ::1, the prefixes fe8 to feb covering fe80::/10, and fc or fd covering
            // fc00::/7 count as private.
            if (lowerCase.equals("::1") ||
                    StringUtils2.startsWith(lowerCase, "fe8", false) ||
                    StringUtils2.startsWith(lowerCase, "fe9", false) ||
                    StringUtils2.startsWith(lowerCase, "fea", false) ||
                    StringUtils2.startsWith(lowerCase, "feb", false) ||
                    StringUtils2.startsWith(lowerCase, "fc", false) ||
                    StringUtils2.startsWith(lowerCase, "fd", false)) isDomestic = "内网";
            else return "";
        } else {
            List bytes = StringUtils.split(lowerCase, new char[] {'.'});
            if (bytes.size() != 4) return "";
            Integer firstByte = NumberParser.toIntOrNull((String) bytes.get(0));
            if (firstByte == null) return "";
            int primaryByte = firstByte;
            Integer secondByte = NumberParser.toIntOrNull((String) bytes.get(1));
            if (secondByte == null) return "";
            int secondaryByte = secondByte;
            if (NumberParser.toIntOrNull((String) bytes.get(2)) == null) return "";
            if (NumberParser.toIntOrNull((String) bytes.get(3)) == null) return "";
            if (primaryByte == 10 || primaryByte == 127 ||
                    (primaryByte == 172 && 16 <= secondaryByte && secondaryByte < 32) ||
                    (primaryByte == 192 && secondaryByte == 168) ||
                    (primaryByte == 169 && secondaryByte == 254)) isDomestic = "内网";
            else if (primaryByte == 100 && 64 <= secondaryByte && secondaryByte < 128) isDomestic = "运营商内网";
            else return "";
        }
        return isDomestic;
    }

    public static void setEnabled(boolean newState) {
        // Repeating the current state does nothing, so enabling during an active window does not
        // extend it.
        if (newState == isDiagActive()) return;
        if (newState) {
            // Diagnostics stay on for ten minutes.
            diagUntil = System.currentTimeMillis() + 600000L;
            diagGeneration++;
            // The end time and the removal of diagRetry are saved in one preferences edit.
            AppSettings.getPreferences().edit().putLong("diagUntil", diagUntil).remove("diagRetry").apply();
            scheduleFlush();
            // Logged after diagUntil is set, because log drops entries while it is 0.
            DebugLog.log("问题反馈：已开启（1.4.6）");
            return;
        }
        // Logged before disable zeroes diagUntil, so this closing message is still buffered.
        DebugLog.log("问题反馈：已关闭");
        disable(0L);
    }

    /**
     * Ends the window and hands delivery to a DiagLogSender scheduled on the shared executor after
     * afterDeliveryMillis. Zeroing diagUntil makes log stop buffering at once, and the saved end
     * time is removed from preferences.
     */
    public static void disable(long afterDeliveryMillis) {
        App.mainHandler.removeCallbacks(flushTask);
        diagUntil = 0L;
        DebugLog.verboseEnabled = DebugLog.debugEnabled;
        AppSettings.getPreferences().edit().remove("diagUntil").apply();
        // The generation is not incremented here, so the sender gets the value set when the
        // session just ended was enabled.
        int capturedGeneration = diagGeneration;
        ((ScheduledThreadPoolExecutor) executor.getValue()).schedule(
                new DiagLogSender(capturedGeneration, true), afterDeliveryMillis,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Replaces a host string with a short tag: a 4-hex-digit hash plus, for addresses
     * classifyAddress recognizes, a middle dot and that label.
     */
    public static String hashTag(String value) {
        String locale = value.toLowerCase(Locale.ROOT);
        // A 16-bit hash of the lowercased text, so case variants share a tag and distinct values
        // can collide among 65536 tags.
        Integer hash = locale.hashCode() & 0xffff;
        String addressType = classifyAddress(value);
        String addressMark;
        if (addressType.length() == 0) {
            addressMark = "";
        } else {
            addressMark = "\u00b7" + addressType;
        }
        return String.format("<h:%04x%s>", Arrays.copyOf(new Object[]{hash, addressMark}, 2));
    }

    /**
     * Posts the gzip payload to each license server in order and returns TRUE on the first
     * accepting response, FALSE when every server fails, or null when the device or platform id is
     * empty.
     */
    public static Boolean upload(String kind, String licenseId, String shortVersion, byte[] gzipPayload) {
        if (licenseId.length() == 0 || shortVersion.length() == 0) return null;
        String kindQuery = kind != null ? "&kind=".concat(kind) : "";
        String path = CommonUtils.builderOf(
                "/v1/feedback?device=", licenseId,
                "&platform=", shortVersion,
                "&ver=1.4.6"
        ).append(kindQuery).toString();
        // Servers are tried in list order; one whose URL cannot be opened is skipped without
        // logging.
        for (String serverUrl : (List<String>) LicenseManager.licenseServers) {
            HttpURLConnection httpConnection;
            try {
                URLConnection urlConnection = new URL(serverUrl + path).openConnection();
                httpConnection = (HttpURLConnection) urlConnection;
            } catch (Throwable t) {
                httpConnection = null;
            }
            if (httpConnection == null) continue;
            try {
                httpConnection.setConnectTimeout(8000);
                httpConnection.setReadTimeout(15000);
                httpConnection.setUseCaches(false);
                httpConnection.setRequestMethod("POST");
                httpConnection.setDoOutput(true);
                // The declared length equals the payload size, so the body streams without being
                // buffered first.
                httpConnection.setFixedLengthStreamingMode(gzipPayload.length);
                httpConnection.setRequestProperty("Content-Type", "application/gzip");
                httpConnection.setRequestProperty("User-Agent", "DalviTor/1.4.6");
                OutputStream outputStream = httpConnection.getOutputStream();
                try {
                    outputStream.write(gzipPayload);
                } catch (Throwable t) {
                    MediaUtil.closeSuppressed(outputStream, t);
                    throw t;
                }
                outputStream.close();
                int responseCode = httpConnection.getResponseCode();
                try {
                    // The response body is only opened and closed, never read, and errors while
                    // doing so are ignored.
                    InputStream responseStream = responseCode < 400
                            ? httpConnection.getInputStream()
                            : httpConnection.getErrorStream();
                    if (responseStream != null) {
                        responseStream.close();
                    }
                } catch (Throwable t) {
                }
                // Size is whole KB by integer division, e.g. 1500 bytes logs 1 and 900 logs 0; the
                // label depends on whether kind is null.
                DebugLog.log((kind == null ? "\u95ee\u9898\u53cd\u9988" : "\u5d29\u6e83\u62a5\u544a")
                        + "\uff1a\u4e0a\u4f20 " + gzipPayload.length / 1024 + " KB \u2192 " + responseCode);
                // 2xx, 400 and 413 end the upload; any other code tries the next server.
                if ((responseCode >= 200 && responseCode < 300) || responseCode == 400
                        || responseCode == 413) {
                    return Boolean.TRUE;
                }
            } catch (Exception e) {
                // An exception is logged and the loop moves on to the next server; finally
                // disconnects on every path.
                DebugLog.log((kind == null ? "\u95ee\u9898\u53cd\u9988" : "\u5d29\u6e83\u62a5\u544a")
                        + "\uff1a\u4e0a\u4f20\u5931\u8d25 " + e);
            } finally {
                httpConnection.disconnect();
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Reads the device and platform ids from the license state and delegates to upload, which
     * returns null if either is empty.
     */
    public static Boolean uploadDefault(String kind, byte[] gzipPayload) {
        String licenseId = LicenseManager.licenseState.optString("device");
        String shortVersion = LicenseManager.licenseState.optString("platform");
        return upload(kind, licenseId, shortVersion, gzipPayload);
    }

    /**
     * Drains the pending entries and appends them to diag.log in the cache subdirectory, rotating
     * the file when it grows large.
     */
    public final void flush() {
        List lines;
        synchronized (pendingLines) {
            // Clearing the flag within the same lock as the copy lets the next log call schedule a
            // fresh task for entries added after this drain.
            flushScheduled = false;
            lines = ListUtils.toList(pendingLines);
            pendingLines.clear();
        }
        // Entries removed here are not restored, so a failed write below drops them.
        if (lines.isEmpty()) return;
        // Failures while writing the log file are ignored.
        try {
            logDir().mkdirs();
            File file = new File(logDir(), "diag.log");
            // Past 524288 bytes the file is renamed to diag.1.log before this batch, so the batch
            // starts a new diag.log.
            if (file.length() > 524288L) {
                file.renameTo(new File(logDir(), "diag.1.log"));
            }
            // Each entry is formatted by a ValueMapper2 built on this instance and joined with no
            // separator.
            String text = ListUtils.joinToString(lines, "", null, null,
                    new ValueMapper2(this), 30);
            Charset charset = Charsets.UTF_8;
            // Opened in append mode, so each batch adds to the end of the current file.
            FileOutputStream stream = new FileOutputStream(file, true);
            try {
                FileIo.writeText(stream, text, charset);
            } catch (Throwable t) {
                MediaUtil.closeSuppressed(stream, t);
                throw t;
            }
            stream.close();
        } catch (Throwable ignored) {
        }
    }
}
