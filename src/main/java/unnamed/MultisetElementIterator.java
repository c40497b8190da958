package unnamed;

/**
 * Iterates a multiset's elements from an iterator over its entries: each element is given as
 * many times as its entry counts.
 */
public final class MultisetElementIterator extends ChainedIterator {
    public final ChainedIterator entries;
    public int remaining;
    public Object element;

    public MultisetElementIterator(ChainedIterator entries) {
        this.entries = entries;
    }

    @Override
    public final boolean hasNext() {
        return this.remaining > 0 || this.entries.hasNext();
    }

    @Override
    public final Object next() {
        if (this.remaining <= 0) {
            CountedEntry entry = (CountedEntry) this.entries.next();
            this.element = entry.element;
            this.remaining = entry.count();
        }
        this.remaining--;
        return this.element;
    }
}
