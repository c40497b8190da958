package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The distinct elements of a multiset with the count of each, kept in insertion order: keys[i]
 * occurs values[i] times, for i below size.
 */
public class ElementArray {
    public Object[] keys = new Object[0];
    public int[] values = new int[0];
    public int size;
    public final HashMap indexByKey = new HashMap();

    public final void ensureCapacity(int capacity) {
        if (capacity > this.keys.length) {
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.values = Arrays.copyOf(this.values, capacity);
        }
    }

    /** The count stored for key, or 0 when key is not held. */
    public final int countOf(Object key) {
        Integer index = (Integer) this.indexByKey.get(key);
        return index == null ? 0 : this.values[index];
    }

    /** Stores count for key: a new key is added at the end, growing the arrays as needed. */
    public final void setCount(int count, Object key) {
        Integer index = (Integer) this.indexByKey.get(key);
        if (index != null) {
            this.values[index] = count;
            return;
        }
        ensureCapacity(CapacityBuffer.newCapacity(this.keys.length, this.size + 1));
        this.keys[this.size] = key;
        this.values[this.size] = count;
        this.indexByKey.put(key, this.size);
        this.size++;
    }
}
