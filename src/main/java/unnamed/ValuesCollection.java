/*
 * Shows a MapCompat's values by position. The iterator reads valueAt from 0 up to the map's live
 * size, and its remove deletes the entry just returned through removeAt. size, contains and clear
 * go straight to the map, so changes made either way show up at once.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The values of a MapCompat, as a live view: removing a value removes its entry from the map.
 */
public final class ValuesCollection extends AbstractCollection {
    public final MapCompat map;

    public ValuesCollection(MapCompat map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int index;
            boolean canRemove;

            @Override
            public boolean hasNext() {
                return this.index < ValuesCollection.this.map.size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Object value = ValuesCollection.this.map.valueAt(this.index);
                this.index++;
                this.canRemove = true;
                return value;
            }

            @Override
            public void remove() {
                // Each next allows exactly one remove; a second remove, or a remove before any
                // next, throws.
                if (!this.canRemove) {
                    throw new IllegalStateException();
                }
                // Stepping back makes index point at the slot just removed, so the next read looks
                // at that slot again.
                this.index--;
                ValuesCollection.this.map.removeAt(this.index);
                this.canRemove = false;
            }
        };
    }

    @Override
    public int size() {
        return this.map.size;
    }

    @Override
    public boolean contains(Object value) {
        return this.map.containsValue(value);
    }

    @Override
    public void clear() {
        this.map.clear();
    }
}
