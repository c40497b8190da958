/*
 * Tracks how many live MediaCodec decoders exist per codec name and, for vendor Codec2 decoders
 * (names starting "c2." but not "c2.android."), can park the last instance of a name idle instead
 * of destroying it while any client sits in activeCodecs. releaseCodecInternal chooses between
 * parking and a real stop/release. scheduleRelease counts a new instance and evicts a parked codec
 * of the same name. scheduleCleanup drops a client and, once none remain while codecs are parked,
 * schedules a task three seconds later. The static collections and pendingReleases are guarded by
 * the monitor of INSTANCE.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.SystemClock;
import android.view.Surface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CodecPool {
    /**
     * Its monitor is the lock the synchronized(this) blocks take for the shared state below;
     * releaseCodec routes through it, and waiters on pendingReleases are woken on it.
     */
    public static final CodecPool INSTANCE = new CodecPool();
    /**
     * Live codecs per name, with a missing entry meaning zero; a parked codec still counts as one,
     * so a name with only a parked codec reads 1.
     */
    public static final HashMap codecNameCounts = new HashMap();
    /**
     * Name to parked codec; there is at most one per name, since parking requires the name to be
     * absent here.
     */
    public static final HashMap idleCodecs = new HashMap();
    /**
     * Clients currently in use; parking is allowed only while this is non-empty, and
     * scheduleCleanup removes entries.
     */
    public static final HashSet activeCodecs = new HashSet();
    /**
     * Parked codec to the holder of the spare output surface and texture it was switched to;
     * releaseCodecResources releases them with the codec.
     */
    public static final HashMap surfaceByCodec = new HashMap();
    /**
     * Names whose last codec is being flushed and re-surfaced outside the lock, so a second
     * release of the same name cannot start parking in parallel.
     */
    public static final HashSet retainedNames = new HashSet();
    /**
     * Count of last-instance releases that have been decided but not finished; raised in
     * decrementNameCount and lowered after stop/release, followed by notifyAll on INSTANCE.
     */
    public static int pendingReleases;
    /**
     * Lazily built scheduler used by scheduleCleanup.
     */
    public static final SynchronizedLazy releaseExecutor = new SynchronizedLazy(new ValueFactory(16));

    /**
     * Examples: "c2.xyz.avc.decoder" gives true, "c2.android.avc.decoder" false and "OMX.foo"
     * false; only names giving true get counting and parking.
     */
    public static boolean isVendorC2Codec(String name) {
        return StringUtils2.startsWith(name, "c2.", false) && !StringUtils2.startsWith(name, "c2.android.", false);
    }

    /**
     * Caller must hold the INSTANCE lock. Lowers the count by one if positive and reports whether
     * that removed the last instance: 2→1 returns false, 1→0 bumps pendingReleases and returns
     * true, 0 stays 0 and returns false.
     */
    public static boolean decrementNameCount(String name) {
        int count = ((Integer)codecNameCounts.get(name) != null ? ((Integer)codecNameCounts.get(name)).intValue() : 0);
        if (count > 0) {
            codecNameCounts.put(name, count - 1);
        }
        if (count == 1) {
            pendingReleases++;
            return true;
        }
        return count == 1;
    }

    /**
     * Counts one more live codec for a vendor Codec2 name and ignores other names. If a codec of
     * that name is parked, it leaves idleCodecs and its count is removed, so a parked codec plus
     * this new one goes 1→2→1.
     */
    public final void scheduleRelease(String name) {
        if (isVendorC2Codec(name)) {
            MediaCodec staleCodec;
            synchronized(this) {
                int count = ((Integer)codecNameCounts.get(name) != null ? ((Integer)codecNameCounts.get(name)).intValue() : 0);
                codecNameCounts.put(name, count + 1);
                if (DebugLog.verboseEnabled) {
                    DebugLog.log("建视频解码器 " + name + "：这个名字现在 " + codecNameCounts.get(name) + " 个");
                }
                MediaCodec codec = (MediaCodec)idleCodecs.remove(name);
                if (codec != null) {
                    codecNameCounts.put(name, ((Number)MapUtils.getValue(name, codecNameCounts)).intValue() - 1);
                    staleCodec = codec;
                }
                else {
                    staleCodec = null;
                }
            }
            // The displaced codec is handed to DecoderExecutors only after the lock is dropped.
            if (staleCodec != null) {
                if (DebugLog.verboseEnabled) {
                    DebugLog.log("放掉留着的解码器 " + name + "（同名的新建了）");
                }
                DecoderExecutors.submitDecode(new ActionRunnable4(2, staleCodec));
            }
        }
    }

    /**
     * Bit 8 of flags forces hadError to false and bit 16 forces canRetain to true; other bits are
     * ignored. The third argument decides whether a parked codec is moved onto a spare output
     * surface.
     */
    public static void releaseCodec(MediaCodec codec, String name, boolean hasPendingWait, boolean hadError, boolean canRetain, int flags) {
        if ((flags & 8) != 0) {
            hadError = false;
        }
        if ((flags & 16) != 0) {
            canRetain = true;
        }
        INSTANCE.releaseCodecInternal(codec, name, hasPendingWait, hadError, canRetain);
    }

    /** releaseCodec with canRetain left to the flags (bit 16 sets it). */
    public static void releaseCodec(MediaCodec codec, String name, boolean hasPendingWait, boolean hadError, int flags) {
        releaseCodec(codec, name, hasPendingWait, hadError, false, flags);
    }

    /** releaseCodec under the name some callers use; the flags mean the same. */
    public static void releaseCodec$default(MediaCodec codec, String name, boolean hasPendingWait, boolean hadError, boolean canRetain, int flags) {
        releaseCodec(codec, name, hasPendingWait, hadError, canRetain, flags);
    }

    // Vendor Codec2 decoders may be kept idle instead of released while a client is still active.
    public final void releaseCodecInternal(MediaCodec codec, String name, boolean wasSecure, boolean deviceIsBroken, boolean shouldRetainConfigured) {
        // Non-C2 names skip straight to the plain stop/release at the end.
        if (isVendorC2Codec(name)) {
            RetainedCodecSurface retainedSurface = null;
            boolean keepIdle = false;
            boolean countedRelease = false;
            boolean shouldRetainNow;
            synchronized(this) {
                int count = ((Integer)codecNameCounts.get(name) != null ? ((Integer)codecNameCounts.get(name)).intValue() : 0);


                // Parking needs all of these: retention requested, no error reported, this is the
                // name's last live codec, some client active, nothing parked under the name and no
                // other thread parking it. With a count of 2, another instance survives, so this
                // one is released normally.
                shouldRetainNow = shouldRetainConfigured && !deviceIsBroken && count == 1 && !activeCodecs.isEmpty() && !idleCodecs.containsKey(name) && !retainedNames.contains(name);
                if (shouldRetainNow) {
                    // Marking the name holds the slot while the flush runs unlocked.
                    retainedNames.add(name);
                }
                else {
                    // countedRelease becomes true only when this drops the count to zero.
                    countedRelease = decrementNameCount(name);
                }
                if (DebugLog.verboseEnabled) {
                    int activeCount = activeCodecs.size();
                    Set idleNames = idleCodecs.keySet();
                    String outcome = "放";

                    String brokenMarker = (deviceIsBroken ? "（出过错）" : "");
                    if (shouldRetainNow) {
                        outcome = "留着";
                    }
                    DebugLog.log("放视频解码器 " + name + "：这个名字还有 " + count + " 个、杜比开着 " + activeCount + " 个、留着 " + idleNames + brokenMarker + " → " + outcome);
                }
            }

            // flush and setOutputSurface run without the lock; any failure leaves retainedSurface
            // null, and the codec is then not parked.
            if (shouldRetainNow) {
                // The start time is read only with verbose logging on; otherwise the elapsed time
                // is never computed.
                long retainStartTime = DebugLog.verboseEnabled ? SystemClock.elapsedRealtimeNanos() : 0;
                Object ignoredResult;
                {
                    try {
                        codec.flush();
                        ignoredResult = Unit.INSTANCE;
                    }
                    catch (Throwable error) {
                        ignoredResult = new Failure(error);
                    }
                }

                // A failed flush skips the surface work, so the codec is released below.
                if (!(ignoredResult instanceof Failure)) {
                    if (wasSecure) {
                        Object setOutputResult;


                        // The codec output is switched to a fresh Surface over its own
                        // SurfaceTexture, moving it off the surface it was decoding into. If the
                        // switch fails, both objects are released at once and parking is
                        // abandoned.
                        SurfaceTexture probeSurfaceTexture = new SurfaceTexture(false);
                        Surface surface = new Surface(probeSurfaceTexture);
                        try {
                            codec.setOutputSurface(surface);
                            setOutputResult = Unit.INSTANCE;
                        }
                        catch (Throwable error) {
                            setOutputResult = new Failure(error);
                        }

                        Throwable setOutputError = Results.exceptionOrNull(setOutputResult);
                        if (setOutputError != null) {
                            Throwable failure = setOutputError;
                            if (DebugLog.verboseEnabled) {
                                DebugLog.log("留着的解码器挂不到空画布上：" + failure);
                            }
                            surface.release();
                            probeSurfaceTexture.release();
                        }
                        else {
                            retainedSurface = new RetainedCodecSurface(surface, probeSurfaceTexture);
                        }

                    }
                    else {
                        // Without the third argument set, the codec keeps its current output and
                        // the holder has nothing to release.
                        retainedSurface = new RetainedCodecSurface(null, null);
                    }
                }

                // The conditions are rechecked under the lock because state may have changed while
                // unlocked, e.g. scheduleRelease raising the count to 2 or scheduleCleanup
                // emptying activeCodecs.
                synchronized(this) {
                    retainedNames.remove(name);
                    if (retainedSurface == null) {
                        keepIdle = false;
                    }
                    else {
                        int currentCount = ((Integer)codecNameCounts.get(name) != null ? ((Integer)codecNameCounts.get(name)).intValue() : 0);
                        if (currentCount == 1 && !activeCodecs.isEmpty() && !idleCodecs.containsKey(name)) {
                            keepIdle = true;
                        }
                    }

                    if (keepIdle) {
                        // The parked codec keeps its count of 1, so a later scheduleRelease of the
                        // same name finds it and evicts it.
                        idleCodecs.put(name, codec);
                        surfaceByCodec.put(codec, retainedSurface);
                    }
                    else {
                        // The codec is not parked after all, so it is counted down like a normal
                        // release.
                        countedRelease = decrementNameCount(name);
                    }
                }

                if (keepIdle) {
                    if (DebugLog.verboseEnabled) {
                        long retainElapsedMicros = (SystemClock.elapsedRealtimeNanos() - retainStartTime) / 1000;
                        CommonUtils.appendAndLog(new StringBuilder("杜比解码器开着：留着 ").append(name).append(" 不放（放了会拆这种编码、把杜比带崩）").append(retainElapsedMicros), " \u00b5s");
                    }
                    return;
                }
            }
            // This was the name's last codec: it is released, then pendingReleases is lowered and
            // waiters on INSTANCE are woken before any spare surface is released.
            if (countedRelease) {

                // stop and release each swallow any Throwable, so release still runs when stop
                // fails.
                try {
                    codec.stop();
                }
                catch (Throwable ignored) {
                }
                try {
                    codec.release();

                }
                catch (Throwable ignored) {
                }
                synchronized(this) {
                    --pendingReleases;
                    INSTANCE.notifyAll();
                    if (retainedSurface == null) return;
                }
                Surface surface = retainedSurface.surface;
                if (surface != null) {
                    surface.release();
                }
                SurfaceTexture texture = retainedSurface.texture;
                if (texture != null) {
                    texture.release();
                }
                return;


            }

            // Parking prepared a spare surface, but the recheck refused it while other instances
            // remain. The codec and its spare surface are released without touching
            // pendingReleases.
            if (retainedSurface != null) {
                try {
                    codec.stop();
                }
                catch (Throwable ignored) {
                }
                try {
                    codec.release();

                }
                catch (Throwable ignored) {
                }
                Surface surface = retainedSurface.surface;
                if (surface != null) {
                    surface.release();
                }
                SurfaceTexture texture = retainedSurface.texture;
                if (texture != null) {
                    texture.release();
                }
                return;
            }
        }
        // Reached for non-C2 names and for C2 codecs that are neither the last instance nor
        // holding a spare surface.
        long releaseStartTime;
        if (DebugLog.verboseEnabled) {
            releaseStartTime = SystemClock.elapsedRealtimeNanos();
        }
        else {
            releaseStartTime = 0;
        }


        try {
            codec.stop();
        }
        catch (Throwable ignored) {
        }
        try {
            codec.release();
        }
        catch (Throwable ignored) {
        }

        if (DebugLog.verboseEnabled) {
            // Nanoseconds to microseconds, e.g. 2,500,000 ns is logged as 2500 µs.
            long elapsedMicros = (SystemClock.elapsedRealtimeNanos() - releaseStartTime) / 1000;
            CommonUtils.appendAndLog(new StringBuilder("放完视频解码器 ").append(name).append(" ").append(elapsedMicros), " \u00b5s");
        }
    }

    /**
     * Stops and releases a codec, then drops and releases its spare surface and texture if it was
     * parked with one. The counts and idleCodecs are left unchanged.
     */
    public final void releaseCodecResources(MediaCodec codec) {
        try { codec.stop(); } catch (Throwable ignored) {}
        try { codec.release(); } catch (Throwable ignored) {}
        RetainedCodecSurface staleHolder;
        synchronized(this) {
            staleHolder = (RetainedCodecSurface)surfaceByCodec.remove(codec);
        }
        if (staleHolder != null) {
            Surface surface = staleHolder.surface;
            if (surface != null) {
                surface.release();
            }
            SurfaceTexture texture = staleHolder.texture;
            if (texture != null) {
                texture.release();
            }
        }
    }

    /**
     * Removes the client. Only when it was present, no clients remain and some codec is parked
     * does this schedule BackgroundTask3 three seconds later, and the scheduling happens after the
     * lock is released.
     */
    public final void scheduleCleanup(Object client) {
        synchronized(this) {
            if (!activeCodecs.remove(client) || !activeCodecs.isEmpty() || idleCodecs.isEmpty()) {
                return;
            }
        }
        ((ScheduledThreadPoolExecutor) releaseExecutor.getValue()).schedule(new BackgroundTask3(18), 3000L, TimeUnit.MILLISECONDS);
    }

}
