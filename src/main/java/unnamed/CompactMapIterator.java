package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the entries of a CompactMap in entry order: mode 0 hands out the keys, mode 1 the
 * entries. A change to the map other than through this iterator ends the walk with
 * ConcurrentModificationException.
 */
public final class CompactMapIterator implements Iterator {
    public final CompactMap map;
    public final int mode;
    public int expectedMetadata;
    public int currentIndex;
    public int indexToRemove = -1;

    public CompactMapIterator(CompactMap map, int mode) {
        this.map = map;
        this.mode = mode;
        this.expectedMetadata = map.metadata;
        this.currentIndex = map.firstEntryIndex();
    }

    private void checkForConcurrentModification() {
        if (this.map.metadata != this.expectedMetadata) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        return this.currentIndex >= 0;
    }

    @Override
    public Object next() {
        checkForConcurrentModification();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int index = this.currentIndex;
        this.indexToRemove = index;
        this.currentIndex = this.map.getSuccessor(index);
        Object key = this.map.keys[index];
        return this.mode == 0 ? key : new ImmutableEntry(key, this.map.values[index]);
    }

    @Override
    public void remove() {
        checkForConcurrentModification();
        if (this.indexToRemove < 0) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        this.expectedMetadata += 32;
        this.map.remove(this.map.keys[this.indexToRemove]);
        // The last entry moved into the removed slot, so it is visited next.
        this.currentIndex = this.indexToRemove;
        if (this.currentIndex >= this.map.size) {
            this.currentIndex = -1;
        }
        this.indexToRemove = -1;
    }
}
