/*
 * Wraps an object array as an IndexedListIterator whose elementAt reads straight from that array;
 * EMPTY wraps a zero-length array and is shared.
 */
package unnamed;

public final class ImmutableArray extends IndexedListIterator {
    public static final ImmutableArray EMPTY = new ImmutableArray(new Object[0]);
    public final Object[] elements;

    public ImmutableArray(Object[] array) {
        super(array.length, 0);
        this.elements = array;
    }

    @Override
    public final Object elementAt(int i) {
        return this.elements[i];
    }
}
