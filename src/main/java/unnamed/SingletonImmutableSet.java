/*
 * Immutable set holding exactly one non-null element; the constructor's getClass call throws on
 * null. Every query answers from that element. contains uses the element's equals, and hashCode is
 * the element's hash, matching a one-element set's sum of hashes. copyIntoArray writes the element
 * at offset and returns offset plus one.
 */
package unnamed;

public final class SingletonImmutableSet extends ImmutableHashSet {
    public final transient Object value;

    public SingletonImmutableSet(Object obj) {
        obj.getClass();
        this.value = obj;
    }

    @Override
    public final ImmutableList asList() {
        // The list view is rebuilt on each call rather than cached.
        return ImmutableList.of(this.value);
    }

    @Override
    public final int copyIntoArray(int offset, Object[] array) {
        array[offset] = this.value;
        return offset + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.value.equals(obj);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final ChainedIterator iterator() {
        return new SingleValueIterator(this.value);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return "[" + this.value.toString() + "]";
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
