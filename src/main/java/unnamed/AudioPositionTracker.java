/*
 * Turns an AudioTrack's playback head into a frame count that keeps growing, and converts it to
 * microseconds of played media. The raw head is an unsigned 32-bit value. getPlaybackHeadPosition
 * extends it with a wrap counter and a rollover offset, and on older platforms keeps the last
 * value when the track briefly reports zero. While pauseTimeUs is set, positions are instead
 * extrapolated from stopPositionUs with the real-time clock. The fields hold the running state
 * shared by these methods. The value -9223372036854775807L marks a time that is unset throughout.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.math.RoundingMode;

public final class AudioPositionTracker
{
    public final PositionTrackerOwner owner;
    public final HandlerFactory clock;
    public final AudioTrack track;
    public final int sampleRate;
    public final boolean isPcm;
    public final AudioTimestampTracker timestampPoller;
    public Method getLatencyMethod;
    public float playbackSpeed;
    public int positionMode;
    /**
     * Media position at which a pending discontinuity is reported; unset when none is waiting.
     */
    public long pendingDiscontinuityUs;
    public long streamOffsetUs;
    public long writtenOffset;
    public long latencyUs;
    /**
     * Elapsed-realtime millis of the last track query, which limits queries to one every 5 ms.
     */
    public long lastPositionCheckMs;
    public final long[] latencyHistory;
    public final long minBufferDurationUs;
    public long lastRawPosition;
    /**
     * Number of times the 32-bit raw head has wrapped; it is added as wrapCount << 32.
     */
    public long wrapCount;
    /**
     * When set, the next backward jump of the raw head is treated as a restart from zero, not a
     * wrap.
     */
    public boolean pendingRollover;
    /**
     * Sum of raw positions recorded before each restart, added to every reported position.
     */
    public long rolloverOffset;
    /**
     * Unset in normal playback; once set, positions are extrapolated from stopPositionUs instead
     * of read from the track.
     */
    public long pauseTimeUs;
    /**
     * Elapsed-realtime millis when the track first reported zero while playing on an older
     * platform; unset otherwise.
     */
    public long zeroPositionStartMs;
    public long lastTimestampMs;
    public long lastTimestampPos;
    public long lastSystemTimeUs;
    public int lastPlayState;
    public long lastStartPosition;
    public long stopPositionUs;

    public AudioPositionTracker(PositionTrackerOwner player, HandlerFactory clock, AudioTrack track, int encoding, int outputEncoding, int bufferSize)
    {
        owner = player;
        this.clock = clock;
        this.track = track;

        try
        {
            // Looked up by reflection; stays null if AudioTrack has no such method.
            getLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
        }
        catch (NoSuchMethodException noSuchMethodException)
        {
            getLatencyMethod = null;
        }

        // Ten slots for past latency samples.
        latencyHistory = new long[10];
        lastTimestampMs = -9223372036854775807L;
        lastSystemTimeUs = -9223372036854775807L;
        timestampPoller = new AudioTimestampTracker(track, owner);
        sampleRate = track.getSampleRate();
        isPcm = LogTags.isLinearPcm(encoding);
        // For PCM, bufferSize divided by outputEncoding gives the frame count that is converted to
        // a duration; for other encodings the value is left unset.
        minBufferDurationUs = isPcm ? LogTags.framesToDurationUs(sampleRate, bufferSize / outputEncoding) : -9223372036854775807L;
        lastRawPosition = 0L;
        wrapCount = 0L;
        pendingRollover = false;
        rolloverOffset = 0L;
        pauseTimeUs = -9223372036854775807L;
        zeroPositionStartMs = -9223372036854775807L;
        lastStartPosition = 0L;
        writtenOffset = 0L;
        playbackSpeed = 1.0F;
        pendingDiscontinuityUs = -9223372036854775807L;
    }

    public final long getPlaybackHeadPosition() {
        if (pauseTimeUs != -9223372036854775807L) {
            long timestampPosition = getTimestampPosition();
            // While paused, the extrapolated value is capped at lastTimestampPos.
            return Math.min(lastTimestampPos, timestampPosition);
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();

        // Query the track at most every 5 ms.
        if (elapsedRealtime - lastPositionCheckMs >= 5L) {
            int playState = track.getPlayState();
            // Play state 1 is stopped; in that state the raw position is not refreshed, but the
            // check time still advances.
            if (playState != 1) {
                // The head position is an unsigned 32-bit value.
                long position = track.getPlaybackHeadPosition() & 0xFFFFFFFFL;
                if (Build.VERSION.SDK_INT <= 29) {
                    // Older platforms may briefly report zero while playing; keep the last known position then.
                    if (position == 0L && lastRawPosition > 0L && playState == 3) {
                        if (zeroPositionStartMs == -9223372036854775807L) {
                            zeroPositionStartMs = elapsedRealtime;
                        }

                        lastPositionCheckMs = elapsedRealtime;
                        // The zero reading is ignored, so the previous extended position is
                        // returned unchanged.
                        return rolloverOffset + lastRawPosition + (wrapCount << 32);
                    }

                    zeroPositionStartMs = -9223372036854775807L;
                }

                // Example of a wrap: lastRawPosition 4294967000 followed by a reading of 200 adds
                // one wrap, giving 200 + 2^32 plus rolloverOffset.
                if (lastRawPosition > position) {
                    if (pendingRollover) {
                        rolloverOffset += lastRawPosition;
                        pendingRollover = false;
                    } else {
                        ++wrapCount;
                    }
                }

                lastRawPosition = position;
            }

            lastPositionCheckMs = elapsedRealtime;
        }

        return rolloverOffset + lastRawPosition + (wrapCount << 32);
    }

    public final long getDelayedPosition(long systemTimeUs) {
        int mode = positionMode;
        int rate = sampleRate;
        // Mode 0 converts the frame position to microseconds; any other mode scales systemTimeUs
        // plus latencyUs by playbackSpeed. writtenOffset is subtracted and the result is clamped
        // at zero.
        long positionUs = Math.max(0L,
                (mode == 0
                        ? pauseTimeUs != -9223372036854775807L
                                ? LogTags.framesToDurationUs(rate, getTimestampPosition())
                                : LogTags.framesToDurationUs(rate, getPlaybackHeadPosition())
                        : LogTags.mediaDurationForPlayout(systemTimeUs + latencyUs, playbackSpeed)) - writtenOffset);
        if (pauseTimeUs != -9223372036854775807L) {
            // While paused, the result never exceeds the duration of lastTimestampPos frames.
            return Math.min(LogTags.framesToDurationUs(rate, lastTimestampPos), positionUs);
        }
        return positionUs;
    }

    public final long getTimestampPosition() {
        // Play state 2 is paused; the stop position is returned as is, with no extrapolation.
        if (track.getPlayState() == 2) {
            return stopPositionUs;
        }
        // Extrapolate from the stop point using the elapsed real time.
        long elapsedFrames = LogTags.scaleLargeValue(LogTags.mediaDurationForPlayout(LogTags.msToUs(SystemClock.elapsedRealtime()) - pauseTimeUs, playbackSpeed), sampleRate, 1000000L, RoundingMode.UP);
        return stopPositionUs + elapsedFrames;
    }

    public final void maybeReportPendingDiscontinuity(long positionUs) {
        long pendingUs = pendingDiscontinuityUs;
        // The report waits until playback reaches the pending position.
        if (pendingUs != -9223372036854775807L && positionUs >= pendingUs) {
            long playoutUs = LogTags.playoutDurationForMedia(positionUs - pendingUs, playbackSpeed);
            // Wall-clock time at which playout of the discontinuity began: now, minus the playout
            // time of the media played since.
            long playoutStartMs = System.currentTimeMillis() - LogTags.usToMs(playoutUs);
            // Cleared before sending so the event goes out once.
            pendingDiscontinuityUs = -9223372036854775807L;

            ((AudioOutputController) owner.delegate).listeners.sendEvent(-1, new PositionSeeker(playoutStartMs));
        }

    }
}
