package unnamed;

/**
 * A segment of a media playlist.
 */
public final class sv extends tv {
    public sv(long durationUs, long relativeStartTimeUs) {
        super(durationUs, relativeStartTimeUs);
    }
}
