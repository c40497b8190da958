/*
 * An output buffer that shows a wrapped IndexedListSource on a timeline shifted by
 * subsampleOffsetUs. timeAt adds the offset to the inner time, while indexOf and itemsAt subtract
 * it from the query before delegating, so both directions stay consistent. Example: with offset
 * 5000000, an inner time of 1000000 is reported as 6000000, and itemsAt(6000000) asks the inner
 * source for 1000000. subtitle must be set before any of these calls, and m() clears it along with
 * the inherited fields.
 */
package unnamed;

import java.util.List;

public abstract class OffsetWrapperBuffer extends DecoderOutputBuffer implements IndexedListSource {
    public IndexedListSource subtitle;
    public long subsampleOffsetUs;

    public OffsetWrapperBuffer(int bufferReplacementMode, byte maxInsertedSampleCount) {
        super(bufferReplacementMode, maxInsertedSampleCount);
    }

    @Override // unnamed.IndexedListSource
    public final int count() {
        // getClass() only forces a NullPointerException when subtitle is unset; the other three
        // methods use the same check.
        IndexedListSource subtitle = this.subtitle;
        subtitle.getClass();
        return subtitle.count();
    }

    @Override // unnamed.IndexedListSource
    public final long timeAt(int i) {
        IndexedListSource subtitle = this.subtitle;
        subtitle.getClass();
        return subtitle.timeAt(i) + this.subsampleOffsetUs;
    }

    @Override // unnamed.IndexedListSource
    public final int indexOf(long timeUs) {
        IndexedListSource subtitle = this.subtitle;
        subtitle.getClass();
        return subtitle.indexOf(timeUs - this.subsampleOffsetUs);
    }

    @Override // unnamed.IndexedListSource
    public final List itemsAt(long timeUs) {
        IndexedListSource subtitle = this.subtitle;
        subtitle.getClass();
        return subtitle.itemsAt(timeUs - this.subsampleOffsetUs);
    }

    @Override
    public final void m() {
        h = 0;
        timeUs = 0L;
        l = 0;
        m = false;
        // The wrapped source is dropped, so a reused buffer serves nothing until subtitle is
        // assigned again.
        this.subtitle = null;
    }
}
