package unnamed;

import java.util.Iterator;

/**
 * Hands out the elements of the wrapped iterator and lets no caller remove them.
 */
public final class WrappingIterator implements Iterator, ReadOnlyType {
    public final Iterator iterator;

    public WrappingIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
