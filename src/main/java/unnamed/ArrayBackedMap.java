package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map that keeps its keys and values in two arrays, in the order the keys were added. A
 * removed entry leaves a hole that iteration skips. Once made read-only (as EMPTY_MAP is), every
 * change throws UnsupportedOperationException.
 */
public final class ArrayBackedMap extends AbstractMap {
    /** The shared empty map, which can't be changed. */
    public static final ArrayBackedMap EMPTY_MAP;

    static {
        ArrayBackedMap empty = new ArrayBackedMap(0);
        empty.readOnly = true;
        EMPTY_MAP = empty;
    }

    public Object[] keys;
    /** The values, parallel to keys; null until the first value is stored. */
    public Object[] values;
    /** For each used slot, whether it still holds an entry. */
    public boolean[] present;
    /** The number of slots used so far, holes included. */
    public int length;
    public int size;
    public int modCount;
    public boolean readOnly;

    public ArrayBackedMap(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        }
        this.keys = new Object[initialCapacity];
        this.present = new boolean[initialCapacity];
    }

    public final void checkMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /** The slot of key, or -1 when the map does not hold it. */
    public final int indexOfKey(Object key) {
        for (int i = 0; i < this.length; i++) {
            if (this.present[i] && StringUtils3.areEqual(this.keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds key with no value yet and answers its new slot; a key already held answers -slot - 1.
     */
    public final int addKey(Object key) {
        checkMutable();
        int existing = indexOfKey(key);
        if (existing >= 0) {
            return -existing - 1;
        }
        if (this.length == this.keys.length) {
            int capacity = Math.max(8, this.keys.length + (this.keys.length >> 1));
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.present = Arrays.copyOf(this.present, capacity);
            if (this.values != null) {
                this.values = Arrays.copyOf(this.values, capacity);
            }
        }
        int slot = this.length++;
        this.keys[slot] = key;
        this.present[slot] = true;
        this.size++;
        this.modCount++;
        return slot;
    }

    /** Removes the entry in slot index, leaving a hole. */
    public final void removeAt(int index) {
        checkMutable();
        this.keys[index] = null;
        if (this.values != null) {
            this.values[index] = null;
        }
        this.present[index] = false;
        this.size--;
        this.modCount++;
    }

    /** Whether the map holds every entry of the collection, keys and values alike. */
    public final boolean containsAllEntries(Collection entries) {
        for (Object element : entries) {
            if (!(element instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) element;
            int index = indexOfKey(entry.getKey());
            if (index < 0 || !StringUtils3.areEqual(valueAt(index), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    private Object valueAt(int index) {
        return this.values == null ? null : this.values[index];
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? valueAt(index) : null;
    }

    @Override
    public Object put(Object key, Object value) {
        int index = addKey(key);
        if (this.values == null) {
            this.values = new Object[this.keys.length];
        }
        if (index < 0) {
            int slot = -index - 1;
            Object old = this.values[slot];
            this.values[slot] = value;
            return old;
        }
        this.values[index] = value;
        return null;
    }

    @Override
    public Object remove(Object key) {
        checkMutable();
        int index = indexOfKey(key);
        if (index < 0) {
            return null;
        }
        Object old = valueAt(index);
        removeAt(index);
        return old;
    }

    @Override
    public void clear() {
        checkMutable();
        Arrays.fill(this.keys, 0, this.length, null);
        Arrays.fill(this.present, 0, this.length, false);
        if (this.values != null) {
            Arrays.fill(this.values, 0, this.length, null);
        }
        this.length = 0;
        this.size = 0;
        this.modCount++;
    }

    @Override
    public Set entrySet() {
        return new MapCollectionView(this, 0);
    }

    @Override
    public Set keySet() {
        return new MapCollectionView(this, 1);
    }

    @Override
    public Collection values() {
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                return new MapViewIterator(ArrayBackedMap.this, 2);
            }

            @Override
            public int size() {
                return ArrayBackedMap.this.size;
            }
        };
    }
}
