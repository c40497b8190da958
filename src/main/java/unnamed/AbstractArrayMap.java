/*
 * Keeps every entry at one index in both arrays: its hash at hashes[i], and its key and value at
 * table[2i] and table[2i+1]. indexOf is the lookup that get, containsKey, put and remove all
 * share. Its negative answer is the complement of the slot that keeps hashes sorted, so put
 * inserts there by shifting the tail right, and removeAt closes the gap by shifting left. Capacity
 * grows by about half when full, and shrinks when under a third used. put and removeAt throw
 * ConcurrentModificationException if size changed while they ran. equals accepts any Map with the
 * same entries.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * A map kept in two arrays: the sorted hash codes of its keys, and the keys and values
 * interleaved in table (key at 2i, value at 2i + 1). Lookups search the hashes by bisection, so
 * it is small and slower than a hash map for many entries.
 */
public abstract class AbstractArrayMap {
    /**
     * Shared by every empty map, so an empty map allocates nothing; clear and removing the last
     * entry return to them.
     */
    private static final int[] EMPTY_INTS = new int[0];
    private static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Only the first size slots count, sorted ascending, so equal hashes sit next to each other.
     */
    public int[] hashes = EMPTY_INTS;
    public Object[] table = EMPTY_OBJECTS;
    public int size;

    /** The index of key with this hash, or the bitwise complement of where it would go. */
    public final int indexOf(Object key, int hash) {
        // With no entries the answer is ~0, that is -1, meaning "insert at 0".
        int n = this.size;
        if (n == 0) {
            return ~0;
        }
        // Lands on some entry with this hash, not necessarily the first of a run of equal hashes,
        // so both directions are scanned below.
        int index = binarySearch(this.hashes, n, hash);
        if (index < 0) {
            return index;
        }
        if (StringUtils3.areEqual(key, this.table[index << 1])) {
            return index;
        }
        int end;
        // end stops just past the run of equal hashes, so a new key is inserted at the end of that
        // run. Example: hashes [3,5,5,9] and an absent key with hash 5: the search hits index 1,
        // the loop stops at end 3, the backward scan stops at 0, and ~3 = -4 is returned.
        for (end = index + 1; end < n && this.hashes[end] == hash; end++) {
            if (StringUtils3.areEqual(key, this.table[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
            if (StringUtils3.areEqual(key, this.table[i << 1])) {
                return i;
            }
        }
        return ~end;
    }

    private static int binarySearch(int[] array, int size, int value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // ~low is negative even when low is 0, so a miss is never mistaken for index 0.
        return ~low;
    }

    public final int indexOfKey(Object key) {
        // A null key hashes to 0, as in put, so the two always agree.
        return indexOf(key, key == null ? 0 : key.hashCode());
    }

    public final int indexOfValue(Object value) {
        int n = this.size * 2;
        // Values sit at the odd slots; i >> 1 turns a slot back into an entry index, so slot 5
        // gives entry 2.
        for (int i = 1; i < n; i += 2) {
            if (StringUtils3.areEqual(value, this.table[i])) {
                return i >> 1;
            }
        }
        return -1;
    }

    public Object keyAt(int index) {
        return this.table[index << 1];
    }

    public Object valueAt(int index) {
        return this.table[(index << 1) + 1];
    }

    /** Replaces the value at index and answers the one it replaced. */
    public Object setValueAt(int index, Object value) {
        int slot = (index << 1) + 1;
        Object old = this.table[slot];
        this.table[slot] = value;
        return old;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        // Null comes back both for a missing key and for a key mapped to null; containsKey tells
        // them apart.
        return index >= 0 ? this.table[(index << 1) + 1] : null;
    }

    public int size() {
        return this.size;
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

    public void clear() {
        if (this.size > 0) {
            // Dropping the arrays, not just zeroing size, releases their memory.
            this.hashes = EMPTY_INTS;
            this.table = EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    /** Stores value under key and answers the value it replaced, or null. */
    public Object put(Object key, Object value) {
        // Kept to notice whether size changes while the arrays are being copied.
        int oldSize = this.size;
        int hash = key == null ? 0 : key.hashCode();
        int index = indexOf(key, hash);
        if (index >= 0) {
            // An existing key keeps its place; only the value changes.
            return setValueAt(index, value);
        }
        index = ~index;
        if (oldSize >= this.hashes.length) {
            // Capacity goes 0 to 4, 4 to 8, then grows by half: 8 to 12, 12 to 18.
            int newCapacity = oldSize >= 8 ? oldSize + (oldSize >> 1) : oldSize >= 4 ? 8 : 4;
            int[] newHashes = new int[newCapacity];
            Object[] newTable = new Object[newCapacity << 1];
            System.arraycopy(this.hashes, 0, newHashes, 0, oldSize);
            System.arraycopy(this.table, 0, newTable, 0, oldSize << 1);
            this.hashes = newHashes;
            this.table = newTable;
        }
        // size can differ from oldSize here only if the map was changed while this call ran;
        // throwing stops a write into a layout that no longer matches.
        if (oldSize != this.size) {
            throw new ConcurrentModificationException();
        }
        if (index < oldSize) {
            // Opens the slot by moving the tail one place right: one int per entry in hashes, two
            // objects per entry in table.
            System.arraycopy(this.hashes, index, this.hashes, index + 1, oldSize - index);
            System.arraycopy(this.table, index << 1, this.table, (index + 1) << 1, (oldSize - index) << 1);
        }
        this.hashes[index] = hash;
        this.table[index << 1] = key;
        this.table[(index << 1) + 1] = value;
        this.size = oldSize + 1;
        return null;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /** Removes the entry at index and answers its value. */
    public Object removeAt(int index) {
        Object old = this.table[(index << 1) + 1];
        int oldSize = this.size;
        // Removing the only entry resets to the shared empty arrays instead of shifting.
        if (oldSize <= 1) {
            clear();
            return old;
        }
        int newSize = oldSize - 1;
        // Shrinks only once capacity is above 8 and fewer than a third of the slots are in use.
        if (this.hashes.length > 8 && oldSize < this.hashes.length / 3) {
            // Shrinks the arrays once they are mostly empty.
            int newCapacity = oldSize > 8 ? oldSize + (oldSize >> 1) : 8;
            int[] oldHashes = this.hashes;
            Object[] oldTable = this.table;
            this.hashes = new int[newCapacity];
            this.table = new Object[newCapacity << 1];
            // Copies the entries before index, then those after it, skipping the removed one.
            System.arraycopy(oldHashes, 0, this.hashes, 0, index);
            System.arraycopy(oldTable, 0, this.table, 0, index << 1);
            System.arraycopy(oldHashes, index + 1, this.hashes, index, newSize - index);
            System.arraycopy(oldTable, (index + 1) << 1, this.table, index << 1, (newSize - index) << 1);
        } else {
            // Moves the tail one place left.
            System.arraycopy(this.hashes, index + 1, this.hashes, index, newSize - index);
            System.arraycopy(this.table, (index + 1) << 1, this.table, index << 1, (newSize - index) << 1);
            // Clears the last slots, now past size, so they stop holding references.
            this.table[newSize << 1] = null;
            this.table[(newSize << 1) + 1] = null;
        }
        if (oldSize != this.size) {
            throw new ConcurrentModificationException();
        }
        this.size = newSize;
        return old;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Map)) {
            return false;
        }
        Map map = (Map) other;
        if (this.size != map.size()) {
            return false;
        }
        for (int i = 0; i < this.size; i++) {
            Object key = keyAt(i);
            Object value = valueAt(i);
            Object theirs = map.get(key);
            // A null value matches only if the other map also has the key, because get alone
            // answers null for a missing key too.
            if (value == null ? theirs != null || !map.containsKey(key) : !value.equals(theirs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < this.size; i++) {
            Object value = valueAt(i);
            // The stored hash equals the key's hashCode (0 for null), so each term is the
            // Map.Entry hash; summing them ignores order, so any equal Map hashes the same.
            result += this.hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object key = keyAt(i);
            // A map that contains itself prints "(this Map)" instead of recursing forever.
            sb.append(key != this ? key : "(this Map)");
            sb.append('=');
            Object value = valueAt(i);
            sb.append(value != this ? value : "(this Map)");
        }
        sb.append('}');
        return sb.toString();
    }
}
