/*
 * Caps a source sequence at count items, iterated through LimitedIterator; a negative count is
 * rejected at construction.
 */
package unnamed;

import java.util.Iterator;

public final class LimitedSequence implements IterableSource, ChildAdapterProvider {
    public final IterableSource source;
    public final int count;

    public LimitedSequence(IterableSource sequence, int i) {
        this.source = sequence;
        this.count = i;
        if (i < 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + this.count + '.').toString());
        }
    }

    @Override
    public final IterableSource getChildAdapter(int i) {
        // A cap can only shrink: with count 5, getChildAdapter(3) returns a new cap of 3 on the
        // same source, while getChildAdapter(7) returns this.
        if (i >= this.count) {
            return this;
        }
        return new LimitedSequence(this.source, i);
    }

    @Override
    public final Iterator iterator() {
        return new LimitedIterator(this);
    }
}
