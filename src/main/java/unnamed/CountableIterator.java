package unnamed;

import java.util.Iterator;

/**
 * The elements of a LazyIterable's source sequence, each mapped through its function option as
 * it is read.
 */
public final class CountableIterator implements Iterator, ReadOnlyType {
    public final Iterator iterator;
    public final Callback transform;

    public CountableIterator(LazyIterable sequence) {
        this.iterator = ((IterableSource) sequence.source).iterator();
        this.transform = (Callback) sequence.option;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.transform.invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
