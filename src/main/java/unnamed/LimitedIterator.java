/*
 * Counts down left from the sequence's count on each next; hasNext turns false once left reaches
 * zero or the source runs out, and removal is always refused.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Hands out at most count elements of the limited sequence's source.
 */
public final class LimitedIterator implements Iterator, ReadOnlyType {
    public int left;
    public final Iterator iterator;

    public LimitedIterator(LimitedSequence sequence) {
        this.left = sequence.count;
        this.iterator = sequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.left > 0 && this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        int left = this.left;
        // Only the count is checked here; when count remains but the source is exhausted, the
        // source's own next decides what happens.
        if (left == 0) {
            throw new NoSuchElementException();
        }
        this.left = left - 1;
        return this.iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
