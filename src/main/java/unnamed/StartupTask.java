/*
 * Computes one startup value or side effect per call, chosen by the kind given at construction.
 * The kinds cover loading native libraries (reported as true or false), creating executors and a
 * handler thread, and probing MediaCodecList for encoder and decoder support, with some results
 * packed into bit masks. Other kinds read or migrate SharedPreferences data such as watch history
 * and a generated web id, build a user agent string, and trigger ChannelStore reloads. invoke
 * recomputes on every call, and any checked exception is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartupTask implements Task2 {
    /**
     * Selects the branch of invoke that runs, covering 0 through 28 plus a default for every other
     * value.
     */
    public final int kind;

    public StartupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The outer catch lets checked exceptions, such as a JSONException from getString in the
        // history branch, escape without a throws clause.
        try {
            switch (this.kind) {
                case 0: {
                    Object loaded;
                    try {
                        // A failure to load the library, such as a missing .so, is reported as
                        // FALSE instead of being thrown.
                        System.loadLibrary("tm_ac3");
                        loaded = Boolean.TRUE;
                    } catch (Throwable e) {
                        loaded = new Failure(e);
                    }
                    return (Boolean) (loaded instanceof Failure ? Boolean.FALSE : loaded);
                }
                case 1:
                    LicenseManager.maybeShowTrialPrompt();
                    return Unit.INSTANCE;
                case 2: {
                    Object loaded;
                    try {
                        System.loadLibrary("tm_asr");
                        loaded = Boolean.TRUE;
                    } catch (Throwable e) {
                        loaded = new Failure(e);
                    }
                    return (Boolean) (loaded instanceof Failure ? Boolean.FALSE : loaded);
                }
                case 3:
                    return Boolean.FALSE;
                case 4:
                    return Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
                case 5:
                    return Boolean.valueOf(Log.isLoggable("DalviTorNone", 3));
                case 6: {
                    // Uses one core thread, and with a 30 second keep-alive and core timeout
                    // enabled, that thread exits when idle and is recreated for the next task.
                    ThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(3));
                    executor.setKeepAliveTime(30L, TimeUnit.SECONDS);
                    executor.allowCoreThreadTimeOut(true);
                    return executor;
                }
                case 7: {
                    // Whether any encoder supports AAC audio
                    Object found;
                    try {
                        // Flag 0 selects the regular codec list.
                        MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                        boolean hasAacEncoder = false;
                        search:
                        for (MediaCodecInfo info : codecInfos) {
                            if (info.isEncoder()) {
                                for (String type : info.getSupportedTypes()) {
                                    if (StringCompare.same(type, "audio/mp4a-latm")) {
                                        hasAacEncoder = true;
                                        break search;
                                    }
                                }
                            }
                        }
                        found = hasAacEncoder;
                    } catch (Throwable e) {
                        found = new Failure(e);
                    }
                    // If enumerating codecs throws, the result is FALSE.
                    return (Boolean) (found instanceof Failure ? Boolean.FALSE : found);
                }
                case 8: {
                    // Priority 19 is Android's lowest thread priority, and getLooper blocks until
                    // the new thread's looper exists, so the returned Handler is ready to use.
                    HandlerThread handlerThread = new HandlerThread("dalvitor.gltrace", 19);
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    return new Handler(looper);
                }
                case 9: {
                    // Raise a low-priority thread to normal priority while enumerating decoders
                    Thread thread = Thread.currentThread();
                    int priority = thread.getPriority();
                    // 5 is Java's normal priority, and a thread already at or above it is left
                    // alone.
                    boolean raised = priority < 5;
                    if (raised) {
                        try {
                            thread.setPriority(5);
                        } catch (Throwable ignored) {
                        }
                    }
                    ArrayList<MediaCodecInfo> decoders;
                    try {
                        MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                        decoders = new ArrayList<>();
                        for (MediaCodecInfo info : codecInfos) {
                            if (!info.isEncoder()) {
                                decoders.add(info);
                            }
                        }
                    } finally {
                        // Restores the original priority even if enumeration throws, and ignores
                        // errors from setPriority in both directions.
                        if (raised) {
                            try {
                                thread.setPriority(priority);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    return decoders;
                }
                case 10:
                    // True only when a non-secure hardware MPEG-2 codec exists and the
                    // DalviTorMpeg2 tag is not loggable.
                    return Boolean.valueOf(!CodecQueries.listNonSecureHardwareCodecs("video/mpeg2").isEmpty()
                            && !DebugTagFlags.isLoggable("TiviMiniMpeg2"));
                case 11:
                    // Bit 1 is set when an AVS decoder exists and bit 2 when an AVS2 decoder
                    // exists, so both give 3, but the whole value is 0 whenever isFeatureEnabled
                    // returns true.
                    return Integer.valueOf(!MediaStreamUtils.isFeatureEnabled() ? (!CodecQueries.listNonSecureHardwareCodecs("video/avs").isEmpty() ? 1 : 0) | (CodecQueries.listNonSecureHardwareCodecs("video/avs2").isEmpty() ? 0 : 2) : 0);
                case 12:
                    return Boolean.valueOf(!CodecQueries.listNonSecureHardwareCodecs("video/avs3").isEmpty());
                case 13:
                    return Boolean.valueOf(!CodecQueries.listNonSecureHardwareCodecs("video/x-vnd.on2.vp9").isEmpty());
                case 14:
                    return Boolean.valueOf(!CodecQueries.listNonSecureHardwareCodecs("video/av01").isEmpty());
                case 15:
                    return Boolean.valueOf(CodecQueries.findDolbyVisionCodec(5, 0, 0) != null);
                case 16:
                    // Packs three flags into bits 1, 2 and 4, so true, false, true gives 5.
                    return (Integer) ((((Boolean) CodecQueries.secureDecoderCount.getValue()).booleanValue() ? 1 : 0) | (((Boolean) CodecQueries.hardwareCodecs.getValue()).booleanValue() ? 2 : 0) | (((Boolean) CodecQueries.doviDisabledLevels.getValue()).booleanValue() ? 4 : 0));
                case 17: {
                    // Largest height that every supported video type can decode, else 720
                    List<String> supported = new ArrayList<>();
                    // Only the AVC and HEVC types that have a decoder at all, with size 0, are
                    // tested below.
                    for (Object mime : ListUtils2.listOf(new String[]{"video/avc", "video/hevc"})) {
                        if (CodecQueries.findCodecForSize(0, (String) mime, 0) != null) {
                            supported.add((String) mime);
                        }
                    }
                    Integer best = null;
                    heights:
                    for (Object candidate : ListUtils2.listOf(new Integer[]{2160, 1440, 1080})) {
                        int intValue = ((Number) candidate).intValue();
                        for (String mime : supported) {
                            // The width is derived as 16:9 from the height, so 2160 tests 3840,
                            // 1440 tests 2560 and 1080 tests 1920. One type without a decoder at
                            // that size rejects the height.
                            if (CodecQueries.findCodecForSize(intValue * 16 / 9, mime, intValue) == null) {
                                continue heights;
                            }
                        }
                        best = (Integer) candidate;
                        break;
                    }
                    return best != null ? best.intValue() : 720;
                }
                case 18: {
                    List<HistoryEntry> history = new ArrayList<>();
                    // Removes any tvResume entry before the history is read.
                    if (AppSettings.getPreferences().contains("tvResume")) {
                        AppSettings.getPreferences().edit().remove("tvResume").apply();
                    }
                    Object parsed;
                    try {
                        // History is stored as a JSON array string with "[]" as the default, and a
                        // parse error yields an empty list.
                        String string = AppSettings.getPreferences().getString("history", "[]");
                        parsed = new JSONArray(string);
                    } catch (Throwable e) {
                        parsed = new Failure(e);
                    }
                    JSONArray jSONArray = (JSONArray) (parsed instanceof Failure ? null : parsed);
                    if (jSONArray != null) {
                        int length = jSONArray.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject optJSONObject = jSONArray.optJSONObject(index);
                            // Entries that are not objects are skipped, missing fields default to
                            // "" or 0 through the opt getters, and g and f become null when
                            // absent.
                            if (optJSONObject != null) {
                                String optString = optJSONObject.optString("c");
                                long optLong = optJSONObject.optLong("s");
                                long optLong2 = optJSONObject.optLong("e");
                                String optString2 = optJSONObject.optString("t");
                                long optLong3 = optJSONObject.optLong("p");
                                long optLong4 = optJSONObject.optLong("a");
                                String string2 = optJSONObject.has("g") ? optJSONObject.getString("g") : null;
                                String string3 = optJSONObject.has("f") ? optJSONObject.getString("f") : null;
                                history.add(new HistoryEntry(optString, optLong, optLong2, optString2, optLong3, optLong4, string2, string3));
                            }
                        }
                    }
                    return history;
                }
                case 19: {
                    String property = System.getProperty("http.agent");
                    // A non-blank system http.agent wins, and otherwise a Dalvik-style string is
                    // built from the release, model and build id.
                    if (property != null && !StringUtils.isBlank(property)) {
                        return property;
                    }
                    return StringHelper.append(StringHelper.build("Dalvik/2.1.0 (Linux; U; Android ", Build.VERSION.RELEASE, "; ", Build.MODEL, " Build/"), Build.ID, ")");
                }
                case 20: {
                    File file = new File(MediaUtil.getAppContext().getCacheDir(), "images");
                    // mkdirs returns false when the directory already exists, and that result is
                    // ignored, so the directory is returned either way.
                    file.mkdirs();
                    return file;
                }
                case 21:
                    // Mode 0 is private to the app.
                    return MediaUtil.getAppContext().getSharedPreferences("dalvitor", 0);
                case 22:
                    return DeviceUtils.getDeviceId(MediaUtil.getAppContext());
                case 23:
                    return Executors.newSingleThreadExecutor(new NamedThreadFactory(4));
                case 24:
                    return (ExecutorService) TaskScheduler.primaryPool.getValue();
                case 25: {
                    SharedPreferences sharedPreferences = MediaUtil.getAppContext().getSharedPreferences("web", 0);
                    String string4 = sharedPreferences.getString("id", null);
                    // A stored id is reused only if it is exactly 12 characters long. Otherwise a
                    // new one is generated and saved.
                    if (string4 != null && string4.length() == 12) {
                        return string4;
                    }
                    Random secureRandom = new SecureRandom();
                    char[] cArr = new char[12];
                    for (int i4 = 0; i4 < 12; i4++) {
                        // Each of the 12 characters comes from a 31-symbol alphabet without i, l,
                        // o, 0 and 1, and nextInt(31) covers exactly that length.
                        cArr[i4] = "abcdefghjkmnpqrstuvwxyz23456789".charAt(secureRandom.nextInt(31));
                    }
                    String webId = new String(cArr);
                    sharedPreferences.edit().putString("id", webId).apply();
                    return webId;
                }
                case 26:
                    return Unit.INSTANCE;
                case 27:
                    // The flag is cleared before the queue is processed so that processing can
                    // start a new fetch.
                    ChannelStore.fetchInProgress = false;
                    ChannelStore.INSTANCE.processRequestQueue();
                    return Unit.INSTANCE;
                case 28:
                    return MediaUtil.getAppContext().getSharedPreferences("manual", 0);
                default: {
                    Profile findActiveProfile = ChannelStore.findActiveProfile();
                    if (findActiveProfile != null) {
                        // When the active profile fails checkSelection and is also the active
                        // source, listeners get the LICENSE section and the profile is reloaded
                        // from scratch. In every other case only reloadIfActive runs.
                        if (!findActiveProfile.checkSelection() && StringUtils3.areEqual(ChannelStore.activeSourceId, findActiveProfile.id)) {
                            ChannelStore.notifyListeners(MainSection.LICENSE);
                            ChannelStore.activeLoaded = false;
                            ChannelStore.INSTANCE.loadActiveProfile();
                        } else {
                            ChannelStore.INSTANCE.reloadIfActive();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unwrapped, and the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
