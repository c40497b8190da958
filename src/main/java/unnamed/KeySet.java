/*
 * Walks the map's keys by index from 0 below map.size, and passes size, lookup, removal and clear
 * straight to the map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The keys of a MapCompat, as a live view: removing a key removes its entry from the map.
 */
public final class KeySet extends AbstractSet {
    public final MapCompat map;

    public KeySet(MapCompat map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int index;
            // Set by next and cleared by remove, so only one remove is allowed per next.
            boolean canRemove;

            @Override
            public boolean hasNext() {
                return this.index < KeySet.this.map.size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Object key = KeySet.this.map.keyAt(this.index);
                this.index++;
                this.canRemove = true;
                return key;
            }

            @Override
            public void remove() {
                if (!this.canRemove) {
                    throw new IllegalStateException();
                }
                // Steps back onto the removed position so the following next reads that index
                // again; e.g. after next returned key 2, index is 3, and remove removes entry 2
                // and leaves index 2.
                this.index--;
                KeySet.this.map.removeAt(this.index);
                this.canRemove = false;
            }
        };
    }

    @Override
    public int size() {
        return this.map.size;
    }

    @Override
    public boolean contains(Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public boolean remove(Object key) {
        int index = this.map.indexOfKey(key);
        // A negative index means the key is absent; the map is left as it was.
        if (index < 0) {
            return false;
        }
        this.map.removeAt(index);
        return true;
    }

    @Override
    public void clear() {
        this.map.clear();
    }
}
