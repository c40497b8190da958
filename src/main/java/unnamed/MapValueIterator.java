package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Walks a set of map entries: mode 0 hands out the keys, any other mode the values.
 */
public final class MapValueIterator implements Iterator, ReadOnlyType {
    public final Iterator entries;
    public final int mode;

    public MapValueIterator(Set entries, int mode) {
        this.entries = entries.iterator();
        this.mode = mode;
    }

    @Override
    public boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = (Map.Entry) this.entries.next();
        return this.mode == 0 ? entry.getKey() : entry.getValue();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
