package unnamed;

/**
 * A stream that can't be seeked: every time maps to the start, position 0.
 */
public final class UnseekableTable implements SeekableSource {
    public final long durationUs;

    public UnseekableTable(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public SeekPair getSeekPoints(long timeUs) {
        TimePosition start = new TimePosition(0L, 0L);
        return new SeekPair(start, start);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
