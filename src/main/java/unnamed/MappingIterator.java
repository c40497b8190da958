/*
 * Takes one iterator from a MappedSequence when built and forwards hasNext and next to it, so each
 * item is transformed as it is read.
 */
package unnamed;

import java.util.Iterator;

/** Walks a mapped sequence once. */
public final class MappingIterator implements Iterator {
    public final Iterator inner;

    public MappingIterator(MappedSequence sequence) {
        this.inner = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return this.inner.hasNext();
    }

    @Override
    public Object next() {
        return this.inner.next();
    }
}
