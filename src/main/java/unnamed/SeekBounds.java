package unnamed;

/**
 * The bounds a BinarySeeker starts each search from, with the stream's SeekMetadata and duration.
 */
public final class SeekBounds {
    public final SeekMetadata metadata;
    public final long durationUs;
    public final long startTimeUs;
    public final long endTimeUs;
    public final long startPosition;
    public final long endPosition;

    public SeekBounds(SeekMetadata metadata, long durationUs, long startTimeUs, long endTimeUs, long startPosition, long endPosition) {
        this.metadata = metadata;
        this.durationUs = durationUs;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }
}
