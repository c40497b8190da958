package unnamed;

/**
 * A part of a segment of a media playlist, listed after the playlist's last full segment.
 */
public final class HlsPart extends HlsSegmentBase {
    public HlsPart(long durationUs, long relativeStartTimeUs) {
        super(durationUs, relativeStartTimeUs);
    }
}
