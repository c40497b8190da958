/*
 * Presents an ImmutableMap's entries as an immutable set. Iteration and array copying go through
 * the list view from createAsList, an EntryIterator over this set, while contains asks the map
 * itself.
 */
package unnamed;

import java.util.Map;

/**
 * Entry-set view of an ImmutableMap. Only the first size slots of entries count, because size is
 * passed in rather than taken from entries.length.
 */
public final class ImmutableEntrySet extends ImmutableHashSet {
    public final transient int size;
    public final transient ImmutableMap map;

    public final transient Object[] entries;

    public ImmutableEntrySet(ImmutableMap map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public final ChainedIterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final boolean contains(Object o) {
        // An entry is a member only when the map maps its key to an equal value; entries with null
        // values and non-Entry objects never match.
        if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) o;
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] dst) {
        return asList().copyIntoArray(offset, dst);
    }

    @Override
    public final ImmutableList createAsList() {
        return new EntryIterator(this);
    }
}
