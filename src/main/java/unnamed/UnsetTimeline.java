package unnamed;

/**
 * An unseekable MP3 seek map with fixed values: average bitrate Integer.MIN_VALUE + 1 (unknown),
 * data end -1 (unknown) and time 0 for any position.
 */
public final class UnsetTimeline extends UnseekableSeekMap implements Mp3Seeker {
    @Override
    public final int getAverageBitrate() {
        return -2147483647;
    }

    @Override
    public final long getDataEndPosition() {
        return -1L;
    }

    @Override
    public final long getTimeUs(long position) {
        return 0L;
    }

    public UnsetTimeline(long duration) {
        super(duration);
    }
}
