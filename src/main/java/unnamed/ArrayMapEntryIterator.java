/*
 * Iterates over an array-backed map by position and hands itself out as the Map.Entry for each
 * step, so no entry objects are allocated. Each call to next moves index forward by one. getKey,
 * getValue, setValue, equals and hashCode then read or write the container at that index. They
 * work only while entryValid is set, which is from a next call until the following remove. remove
 * deletes the current slot and moves both counters back, so iteration continues over the shifted
 * elements without skipping any.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ArrayMapEntryIterator implements Iterator, Map.Entry
{
    /**
     * True only between next and remove; the entry accessors check it before touching the
     * container.
     */
    public boolean entryValid;
    public final MapCompat container;
    /**
     * Highest index that next may reach; remove lowers it as the container shrinks.
     */
    public int lastIndex;
    /**
     * Starts at -1 so the first next lands on index 0.
     */
    public int index;

    public ArrayMapEntryIterator(MapCompat _arrayMap) {
        container = _arrayMap;
        lastIndex = _arrayMap.size - 1;
        index = -1;
    }

    public final boolean equals(Object other) {
        if (entryValid) {
            if (other instanceof Map.Entry) {
                Map.Entry otherEntry = (Map.Entry) other;
                // Keys and values are compared with StringUtils3.areEqual rather than equals.
                if (StringUtils3.areEqual(otherEntry.getKey(), ((AbstractArrayMap) container).keyAt(index))) {
                    other = otherEntry.getValue();
                    Object value = ((AbstractArrayMap) container).valueAt(index);
                    if (StringUtils3.areEqual(other, value)) return true;
                }
            }
            return false;
        } else {
            BundleConverter.fail("This container does not support retaining Map.Entry objects");
            return false;
        }
    }

    public final Object getKey() {
        if (entryValid) {
            return ((AbstractArrayMap) container).keyAt(index);
        } else {
            BundleConverter.fail("This container does not support retaining Map.Entry objects");
            return null;
        }
    }

    public final Object getValue() {
        if (entryValid) {
            return ((AbstractArrayMap) container).valueAt(index);
        } else {
            BundleConverter.fail("This container does not support retaining Map.Entry objects");
            return null;
        }
    }

    public final boolean hasNext() {
        return index < lastIndex;
    }

    public final int hashCode() {
        if (entryValid) {
            Object key = (Object) ((AbstractArrayMap) container).keyAt(index);
            Object value = (Object) ((AbstractArrayMap) container).valueAt(index);
            // Same rule as Map.Entry: key hash XOR value hash, with a null counting as 0.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        } else {
            BundleConverter.fail("This container does not support retaining Map.Entry objects");
            return 0;
        }
    }

    public final Object next() {
        if (hasNext()) {
            ++index;
            entryValid = true;
            // The iterator itself is the entry, so an entry kept from an earlier step reflects the
            // current index, not the one it was returned for.
            return this;
        } else {
            Assertions.noSuchElement();
            return null;
        }
    }

    public final void remove() {
        if (entryValid) {
            ((AbstractArrayMap) container).removeAt(index);
            // Example: with 3 entries, removing index 1 leaves index 0 and lastIndex 1, so the
            // next call reads index 1, which now holds the former third entry.
            --index;
            --lastIndex;
            entryValid = false;
            return;
        } else {
            Assertions.illegalState();
            return;
        }
    }

    public final Object setValue(Object newValue) {
        if (entryValid) {
            return ((AbstractArrayMap) container).setValueAt(index, (Object) newValue);
        } else {
            BundleConverter.fail("This container does not support retaining Map.Entry objects");
            return null;
        }
    }

    public final String toString() {
        // Goes through getKey and getValue, so it fails the same way when no entry is current.
        return getKey() + "=" + this.getValue();
    }
}
