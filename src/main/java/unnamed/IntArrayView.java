package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A read-only list of the ints of array from index from up to, but not including, to. The array
 * is kept, not copied.
 */
public final class IntArrayView extends AbstractList implements RandomAccess {
    public final int from;
    public final int to;
    public final int[] array;

    public IntArrayView(int from, int to, int[] array) {
        this.from = from;
        this.to = to;
        this.array = array;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
        }
        return this.array[this.from + index];
    }

    @Override
    public int size() {
        return this.to - this.from;
    }
}
