package unnamed;

/**
 * Watches the built-in software decoder's speed. It says the decoder is falling behind when,
 * while playing, the frames decoded over the last 5 seconds took longer than the time they
 * cover at the playback rate, or the queue in front of the decoder keeps growing past 2 s.
 */
public final class EventSink {
    private long windowStart = -1;
    private int windowFrames;
    private long windowDecodeTime;

    public final boolean isFallingBehind(boolean playing, float rate, long softFrameDuration, int decodedFrames,
            long decodeTime, int droppedFrames, int state, long inputTime, long outputTime,
            long queuedDuration, long now) {
        if (!playing || rate <= 0.0f || softFrameDuration <= 0 || state != 3) {
            windowStart = -1;
            return false;
        }
        if (windowStart < 0) {
            windowStart = now;
            windowFrames = decodedFrames;
            windowDecodeTime = decodeTime;
            return false;
        }
        if (now - windowStart < 5000L) {
            return false;
        }
        int frames = decodedFrames - windowFrames;
        long nanos = decodeTime - windowDecodeTime;
        windowStart = now;
        windowFrames = decodedFrames;
        windowDecodeTime = decodeTime;
        if (frames <= 0) {
            return outputTime < inputTime && queuedDuration > 2000000L;
        }
        // softFrameDuration is in 90 kHz ticks: one tick is 100000/9 ns.
        double frameNanos = softFrameDuration * 100000.0d / 9 / rate;
        return nanos / (double) frames > frameNanos || queuedDuration > 2000000L && droppedFrames > 0;
    }
}
