/*
 * Exposes one slot of an ArrayBackedMap as a Map.Entry that reads and writes the map's keys and
 * values arrays in place at a fixed index. The map's modCount is captured at construction. getKey,
 * getValue and setValue each compare it first, so any change to the map afterwards makes the entry
 * throw ConcurrentModificationException instead of reading a shifted slot.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * 指向 ArrayBackedMap 某一下标的条目视图；宿主被修改后再访问会抛出异常。
 */
public final class IndexedMapEntry implements Map.Entry, ReadOnlyType {
    public final ArrayBackedMap map;

    public final int index;
    public final int expectedModCount;

    public IndexedMapEntry(ArrayBackedMap arrayBackedMap, int i) {
        this.map = arrayBackedMap;
        this.index = i;
        this.expectedModCount = arrayBackedMap.modCount;
    }

    public final void checkModCount() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    // 键与值分别相等即相等
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry otherEntry = (Map.Entry) obj;
            // Comparison goes through getKey and getValue, so a stale entry throws here too; the
            // other object may be any Map.Entry.
            if (StringUtils3.areEqual(otherEntry.getKey(), this.getKey()) && StringUtils3.areEqual(otherEntry.getValue(), this.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        this.checkModCount();
        return this.map.keys[this.index];
    }

    @Override
    public final Object getValue() {
        this.checkModCount();
        Object[] values = this.map.values;
        // The getClass call acts as a null check: reading a value before the map has allocated its
        // values array throws NullPointerException.
        values.getClass();
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = this.getKey();
        int hashCode = key != null ? key.hashCode() : 0;
        Object value = this.getValue();
        // Combines the key hash XOR the value hash, counting null as 0, which matches the
        // Map.Entry hashing rule.
        return hashCode ^ (value != null ? value.hashCode() : 0);
    }

    /**
     * 写入值；值数组尚未建立时按键数组长度创建。
     */
    @Override
    public final Object setValue(Object obj) {
        this.checkModCount();
        ArrayBackedMap map = this.map;
        // Mutability is checked before the values array is allocated or written.
        map.checkMutable();
        Object[] values = map.values;
        if (values == null) {
            int keysSize = map.keys.length;
            if (keysSize < 0) {
                Checks.fail("capacity must be non-negative.");
                return null;
            }
            // The values array is sized to the keys array so every key index has a slot. For
            // example, with 8 key slots, a first setValue at index 3 allocates 8 values and fills
            // slot 3.
            values = new Object[keysSize];
            map.values = values;
        }

        int entryIndex = this.index;
        Object oldValue = values[entryIndex];
        values[entryIndex] = obj;
        return oldValue;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
