/*
 * Yields its single stored value once. A later next() calls Assertions.noSuchElement and returns
 * null if that call returns.
 */
package unnamed;

public final class SingleValueIterator extends ChainedIterator {
    public final Object value;
    public boolean consumed;

    public SingleValueIterator(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (!this.consumed) {
            this.consumed = true;
            return this.value;
        }
        Assertions.noSuchElement();
        return null;
    }
}
