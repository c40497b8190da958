package unnamed;

import java.util.AbstractMap;

/** The entries of an immutable map's entry set as a list, built from its key and value pairs. */
public final class EntryIterator extends ImmutableList {
    public final ImmutableEntrySet entrySet;

    public EntryIterator(ImmutableEntrySet entrySet) {
        this.entrySet = entrySet;
    }

    @Override
    public final Object get(int index) {
        if (index < 0 || index >= entrySet.size) {
            throw new IndexOutOfBoundsException();
        }
        Object[] entries = entrySet.entries;
        return new AbstractMap.SimpleImmutableEntry(entries[2 * index], entries[2 * index + 1]);
    }

    @Override
    public final int size() {
        return entrySet.size;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }
}
