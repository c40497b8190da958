package unnamed;

/**
 * Seek map of a stream that cannot be seeked: every seek goes back to the start. The duration is
 * -9223372036854775807 when unknown.
 */
public class UnseekableSeekMap implements SeekableSource {
    public final long durationUs;

    public UnseekableSeekMap(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public SeekPair getSeekPoints(long timeUs) {
        return new SeekPair(TimePosition.ZERO, TimePosition.ZERO);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
