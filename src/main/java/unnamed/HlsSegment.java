package unnamed;

/**
 * A segment of a media playlist.
 */
public final class HlsSegment extends HlsSegmentBase {
    public HlsSegment(long durationUs, long relativeStartTimeUs) {
        super(durationUs, relativeStartTimeUs);
    }
}
