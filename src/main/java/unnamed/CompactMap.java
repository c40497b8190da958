package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * A hash map kept in flat arrays: keys and values in entry order, a hash table of 1-based links
 * (byte, short or int wide, whichever holds the table size), and for each entry its hash bits
 * above the table mask plus the link to the next entry of its bucket. metadata keeps the table
 * size bits in its low 5 bits and a modification count above them. When the entries are kept by
 * a delegate map instead, table holds that map.
 */
public abstract class CompactMap extends AbstractMap {
    /** Returned by removeHelper when the key is absent, so a key mapped to null is told apart. */
    public static final Object NOT_FOUND = new Object();

    public Object table;
    public int[] entries;
    public Object[] keys;
    public Object[] values;
    public int metadata;
    public int size;

    public final boolean needsAllocArrays() {
        return this.table == null;
    }

    /** The delegate map that holds the entries, or null while the arrays hold them. */
    public final Map delegateOrNull() {
        return this.table instanceof Map ? (Map) this.table : null;
    }

    /** The mask of the hash table: its size minus one. */
    public final int hashTableMask() {
        return (1 << (this.metadata & 31)) - 1;
    }

    public final int[] requireEntries() {
        return this.entries;
    }

    public final Object[] requireKeys() {
        return this.keys;
    }

    public final Object[] requireValues() {
        return this.values;
    }

    /** The entry index of key, or -1 when the map does not hold it. */
    public final int indexOf(Object key) {
        if (needsAllocArrays()) {
            return -1;
        }
        int hash = StreamCopier.hashOf(key);
        int mask = hashTableMask();
        int next = MediaUtils.readUnsigned(hash & mask, this.table);
        if (next == 0) {
            return -1;
        }
        int hashPrefix = hash & ~mask;
        do {
            int entryIndex = next - 1;
            int entry = this.entries[entryIndex];
            if ((entry & ~mask) == hashPrefix && StringUtils3.areEqual(key, this.keys[entryIndex])) {
                return entryIndex;
            }
            next = entry & mask;
        } while (next != 0);
        return -1;
    }

    /** Removes the key and answers its value, or NOT_FOUND when the map does not hold it. */
    public final Object removeHelper(Object key) {
        if (needsAllocArrays()) {
            return NOT_FOUND;
        }
        int mask = hashTableMask();
        int index = MediaUtils.findEntry(key, null, mask, this.table, this.entries, this.keys, null);
        if (index == -1) {
            return NOT_FOUND;
        }
        Object oldValue = this.values[index];
        moveLastEntry(index, mask);
        this.size--;
        this.metadata += 32;
        return oldValue;
    }

    /**
     * Fills the freed slot dstIndex with the last entry and relinks that entry's bucket, so the
     * entries stay packed. size must still count the removed entry.
     */
    public final void moveLastEntry(int dstIndex, int mask) {
        int srcIndex = this.size - 1;
        if (dstIndex < srcIndex) {
            Object key = this.keys[srcIndex];
            this.keys[dstIndex] = key;
            this.values[dstIndex] = this.values[srcIndex];
            this.keys[srcIndex] = null;
            this.values[srcIndex] = null;
            this.entries[dstIndex] = this.entries[srcIndex];
            this.entries[srcIndex] = 0;
            int tableIndex = StreamCopier.hashOf(key) & mask;
            int lastNext = MediaUtils.readUnsigned(tableIndex, this.table);
            int srcNext = srcIndex + 1;
            if (lastNext == srcNext) {
                MediaUtils.writeUnsigned(tableIndex, this.table, dstIndex + 1);
            } else {
                int entryIndex;
                int entry;
                do {
                    entryIndex = lastNext - 1;
                    entry = this.entries[entryIndex];
                    lastNext = entry & mask;
                } while (lastNext != srcNext);
                this.entries[entryIndex] = MediaUtils.mergeBits(entry, dstIndex + 1, mask);
            }
        } else {
            this.keys[dstIndex] = null;
            this.values[dstIndex] = null;
            this.entries[dstIndex] = 0;
        }
    }

    /** The index of the first entry, or -1 when there is none. */
    public final int firstEntryIndex() {
        return this.size == 0 ? -1 : 0;
    }

    /** The index of the entry after entryIndex, or -1 after the last. */
    public final int getSuccessor(int entryIndex) {
        return entryIndex + 1 < this.size ? entryIndex + 1 : -1;
    }

    @Override
    public int size() {
        Map delegate = delegateOrNull();
        return delegate != null ? delegate.size() : this.size;
    }

    @Override
    public boolean containsKey(Object key) {
        Map delegate = delegateOrNull();
        return delegate != null ? delegate.containsKey(key) : indexOf(key) != -1;
    }

    @Override
    public Object get(Object key) {
        Map delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.get(key);
        }
        int index = indexOf(key);
        return index == -1 ? null : this.values[index];
    }

    @Override
    public Object remove(Object key) {
        Map delegate = delegateOrNull();
        if (delegate != null) {
            return delegate.remove(key);
        }
        Object oldValue = removeHelper(key);
        return oldValue == NOT_FOUND ? null : oldValue;
    }

    @Override
    public void clear() {
        if (needsAllocArrays()) {
            return;
        }
        this.metadata += 32;
        Map delegate = delegateOrNull();
        if (delegate != null) {
            delegate.clear();
            return;
        }
        Arrays.fill(this.keys, 0, this.size, null);
        Arrays.fill(this.values, 0, this.size, null);
        if (this.table instanceof byte[]) {
            Arrays.fill((byte[]) this.table, (byte) 0);
        } else if (this.table instanceof short[]) {
            Arrays.fill((short[]) this.table, (short) 0);
        } else {
            Arrays.fill((int[]) this.table, 0);
        }
        Arrays.fill(this.entries, 0, this.size, 0);
        this.size = 0;
    }

    @Override
    public Set entrySet() {
        return new CompactHashView(this, 0);
    }

    @Override
    public Set keySet() {
        return new CompactHashView(this, 1);
    }
}
