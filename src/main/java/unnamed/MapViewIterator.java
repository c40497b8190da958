/*
 * Reads ArrayBackedMap's present, keys, values, length and modCount fields directly and removes
 * through its checkMutable and removeAt. index is kept on the next present slot, or on length once
 * none is left, so hasNext is only a bound check. lastIndex holds the slot last returned, or -1
 * when nothing may be removed, so each remove needs a next before it.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the entries of an ArrayBackedMap in slot order, skipping holes: mode 0 hands out the
 * entries, 1 the keys and 2 the values. A change to the map other than through this iterator
 * ends the walk with ConcurrentModificationException.
 */
public class MapViewIterator implements Iterator {
    public final ArrayBackedMap map;
    public final int mode;
    public int index;
    public int lastIndex = -1;
    /**
     * A snapshot of map.modCount, taken again after each remove made through this iterator so that
     * its own removals don't trip the check.
     */
    public int expectedModCount;

    public MapViewIterator(ArrayBackedMap map, int mode) {
        this.map = map;
        this.mode = mode;
        this.expectedModCount = map.modCount;
        skipHoles();
    }

    private void skipHoles() {
        while (this.index < this.map.length && !this.map.present[this.index]) {
            this.index++;
        }
    }

    private void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.map.length;
    }

    @Override
    public final Object next() {
        checkForComodification();
        if (this.index >= this.map.length) {
            throw new NoSuchElementException();
        }
        // The slot is taken before skipping ahead, so the returned element and lastIndex refer to
        // it while index moves on to the next present slot.
        int slot = this.index++;
        this.lastIndex = slot;
        skipHoles();
        switch (this.mode) {
            case 0:
                return new IndexedMapEntry(this.map, slot);
            case 1:
                return this.map.keys[slot];
            default:
                // A map without a values array yields null for every value.
                return this.map.values == null ? null : this.map.values[slot];
        }
    }

    @Override
    public final void remove() {
        checkForComodification();
        if (this.lastIndex == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        this.map.checkMutable();
        this.map.removeAt(this.lastIndex);
        this.lastIndex = -1;
        this.expectedModCount = this.map.modCount;
    }
}
