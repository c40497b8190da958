/*
 * Parks flushed video decoders in a per-thread slot so a following playback can reuse them instead
 * of creating new ones. park flushes the codec and stores it in the slot, first releasing whatever
 * that thread had parked. reuseSession takes the session back only when its name, fps, size,
 * surface and sync mode all match; otherwise it releases it through CodecPool. A per-build list of
 * codecs whose flush is unreliable is read lazily from preferences and keeps those codecs from
 * being parked.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CodecSessionManager {
    /**
     * Holds the name of the codec being flushed, and only while park's flush call runs; otherwise
     * it is null.
     */
    public static volatile String currentName;
    /**
     * Filled lazily by getBrokenCodecs; volatile so the set published under the lock is seen by
     * unlocked readers.
     */
    public static volatile Set brokenCodecs;
    public static final CodecSessionManager INSTANCE = new CodecSessionManager();
    public static final ThreadLocal<CachedDecoder> pendingSession = new ThreadLocal<>();

    /**
     * Empties this thread's slot before releasing, so the same session is never released twice.
     * With blocking, the codec is released on the calling thread; otherwise a task holding the
     * session is submitted to the decode executor.
     */
    public static void releasePending(boolean blocking) {
        CachedDecoder session = pendingSession.get();
        if (session == null) {
            return;
        }
        pendingSession.set(null);
        session.listener.owner = null;
        if (blocking) {
            releaseSession(session);
            return;
        }
        DecoderExecutors.submitDecode(new ActivityHelper(11, session));
    }

    /**
     * Posts a task to the handler of the engine thread.
     */
    public static void postFlush() {
        AudioPlayer thread = EngineWatchdog.engineThread;
        ((Handler) EngineWatchdog.engineThread.handler).post(new ActionTask4(29));
    }

    // The stored list is only valid for the build fingerprint on its first line.
    public static Set parseBrokenList(String entry) {
        String build = Build.FINGERPRINT;
        if (entry != null && entry.length() != 0) {
            // After the fingerprint line, each line is trimmed, blank lines are skipped and at
            // most 16 names are kept; repeated names collapse in the set. With a matching
            // fingerprint, "fp\nOMX.a\n\nOMX.b" yields {OMX.a, OMX.b}.
            List lines = StringUtils.split(entry, new char[]{'\n'});
            if (lines.size() >= 2 && StringUtils3.areEqual(lines.get(0), build)) {
                LinkedHashSet result = new LinkedHashSet();
                int size = lines.size();
                for (int i = 1; i < size; i++) {
                    String entryText = StringUtils.trim((String) lines.get(i)).toString();
                    if (entryText.length() > 0 && result.size() < 16) {
                        result.add(entryText);
                    }
                }
                if (!result.isEmpty()) {
                    return result;
                }
            }
        }
        // A null or empty entry, a fingerprint mismatch, a single line or no usable names all give
        // the shared empty set.
        return EmptySets.INSTANCE;
    }

    /**
     * Returns a log reason why the decoder must be created anew rather than reconfigured, or null
     * when nothing forbids reuse. A changed AVS2 reference structure on a non-hardware decoder,
     * amlogic names ending in ".awesome2", and names starting with "OMX.MS." each produce a
     * reason.
     */
    public static String describeSkip(String name, boolean structureChanged, boolean hardwareDecoder) {
        if (structureChanged && !hardwareDecoder) {
            return "AVS2 参考结构变了：新建解码器";
        }
        if (StringUtils2.startsWith(name, "OMX.amlogic.", false) && StringUtils2.endsWith(name, ".awesome2", false)) {
            return name.concat(" 不重新配置：新建解码器");
        }
        if (StringUtils2.startsWith(name, "OMX.MS.", false)) {
            return name.concat(" 不重新配置：新建解码器");
        }
        return null;
    }

    public static void releaseSession(CachedDecoder session) {
        session.listener.owner = null;
        CodecPool pool = CodecPool.INSTANCE;
        CodecPool.releaseCodec(session.codec, session.name, true, false, false, 24);
    }

    /**
     * Clears the slot before checking, so a parked session is handed out or released exactly once.
     * Sync mode is expected when the "videoSyncDecoder" preference equals the build fingerprint or
     * the DalviTorSync tag is loggable. Example: a parked 1920×1080 session at 30 fps requested at
     * 1280×720, 30 fps is released, null is returned, and the size change is logged when verbose
     * logging is on.
     */
    public static CachedDecoder reuseSession(String codecName, Surface surface, int fps, int width, int height) {
        CachedDecoder session = pendingSession.get();
        if (session == null) {
            return null;
        }
        int oldFps = session.fps;
        String oldCodecName = session.name;
        int oldHeight = session.height;
        int oldWidth = session.width;
        pendingSession.set(null);
        boolean sameDimensions = oldWidth == width && oldHeight == height;
        if (oldCodecName.equals(codecName) && oldFps == fps && sameDimensions
                && session.surface == surface && surface.isValid()) {
            boolean syncMode = session.listener.syncMode;
            SynchronizedLazy prefsHolder = AppSettings.preferencesHolder;
            String prefValue = AppSettings.getPreferences().getString("videoSyncDecoder", null);
            boolean reusable = StringUtils3.areEqual(prefValue, Build.FINGERPRINT) || DebugTagFlags.isLoggable("DalviTorSync");
            if (syncMode == reusable) {
                return session;
            }
        }
        if (DebugLog.verboseEnabled && !sameDimensions && oldCodecName.equals(codecName) && oldFps == fps) {
            DebugLog.log(CommonUtils.builderWithInts("尺寸变了 ", oldWidth, "×", oldHeight, " → ").append(width).append("×")
                    .append(height).append("：新建解码器").toString());
        }
        releaseSession(session);
        return null;
    }

    public final Set getBrokenCodecs() {
        // Double-checked locking: the unlocked read serves the common case, and the re-read inside
        // synchronized keeps two threads from parsing the preference twice.
        Set value = brokenCodecs;
        if (value == null) {
            Set holder;
            synchronized (this) {
                holder = brokenCodecs;
                if (holder == null) {
                    SynchronizedLazy prefsHolder = AppSettings.preferencesHolder;
                    String entry = AppSettings.getPreferences().getString("parkFlushBroken", null);
                    holder = parseBrokenList(entry);
                    brokenCodecs = holder;
                }
            }
            return holder;
        }
        return value;
    }

    public final boolean isBroken(String str) {
        Set set = getBrokenCodecs();
        return !set.isEmpty() && set.contains(str);
    }

    public final boolean park(CachedDecoder session) {
        releasePending(false);
        session.listener.owner = null;
        // Only a session on a still-valid surface whose codec is not listed as broken is flushed
        // and parked; anything else returns false and is not stored.
        if (session.surface.isValid() && !isBroken(session.name)) {
            currentName = session.name;
            boolean failed;
            try {
                Object result;
                try {
                    // Any Throwable from flush is caught and turned into a false result, and the
                    // finally block clears currentName in every case.
                    session.codec.flush();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = new Failure(e);
                }
                failed = result instanceof Failure;
            } finally {
                currentName = null;
            }
            if (failed) {
                return false;
            }
            pendingSession.set(session);
            return true;
        }
        return false;
    }
}
