/*
 * Forwards seek capability, seek points and duration to a wrapped SeekableSource; subclasses may
 * override seek points and duration, while isSeekable is final.
 */
package unnamed;

public abstract class ForwardingStream implements SeekableSource {
    public final SeekableSource delegate;

    public ForwardingStream(SeekableSource seekableSource) {
        this.delegate = seekableSource;
    }

    @Override
    public final boolean isSeekable() {
        return this.delegate.isSeekable();
    }

    @Override
    public SeekPair getSeekPoints(long j) {
        return this.delegate.getSeekPoints(j);
    }

    @Override
    public long getDurationUs() {
        return this.delegate.getDurationUs();
    }
}
