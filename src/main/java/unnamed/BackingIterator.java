package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks the entries of a kf map: mode 0 hands out the keys, 1 the entries and 2 the values.
 * Removing removes the entry from the map.
 */
public final class BackingIterator implements Iterator {
    public final Iterator entries;
    public final int mode;

    public BackingIterator(CompactHashMap map, int mode) {
        this.entries = map.entrySet().iterator();
        this.mode = mode;
    }

    @Override
    public boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = (Map.Entry) this.entries.next();
        switch (this.mode) {
            case 0:
                return entry.getKey();
            case 1:
                return entry;
            default:
                return entry.getValue();
        }
    }

    @Override
    public void remove() {
        this.entries.remove();
    }
}
