/*
 * Wraps another ReadableSource and shifts its timeline by offsetUs, so callers see the delegate's
 * samples starting at startTimeUs.
 */
package unnamed;

public final class OffsetSampleStream implements ReadableSource {
    public final ReadableSource delegate;
    public final long offsetUs;

    public OffsetSampleStream(ReadableSource source, long startTimeUs) {
        this.delegate = source;
        this.offsetUs = startTimeUs;
    }

    @Override
    public void reset() {
        this.delegate.reset();
    }

    @Override
    public int skipTo(long timeUs) {
        // Maps outer time to delegate time: with an offset of 1,000,000, skipTo(1,500,000) asks
        // the delegate for 500,000.
        return delegate.skipTo(timeUs - offsetUs);
    }

    @Override
    public boolean isEnded() {
        return delegate.isEnded();
    }

    @Override
    public int readData(ActivityHost readResult, DecoderInputBuffer2 dataBuffer, int readFlags) {
        int result = delegate.readData(readResult, dataBuffer, readFlags);
        // Only a -4 result has its buffer time shifted back to the outer timeline.
        if (result == -4) {
            dataBuffer.timeUs += offsetUs;
        }
        return result;
    }
}
