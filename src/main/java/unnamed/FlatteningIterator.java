/*
 * Walks a map of collections held by CollectionStats as one flat sequence. Mode 0 yields each
 * value, and any other mode yields an ImmutableEntry of key and value. entryIterator steps over
 * map entries and valueIterator over the current collection. remove deletes through both iterators
 * and keeps stats.totalSize in step.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class FlatteningIterator implements Iterator {
    public final int mode;
    public final CollectionStats stats;
    public final Iterator entryIterator;
    public Object currentKey;
    public Collection currentCollection;
    public Iterator valueIterator;

    public FlatteningIterator(final CollectionStats stats, final int mode) {
        this.mode = mode;
        this.stats = stats;
        this.entryIterator = stats.map.entrySet().iterator();
        this.currentKey = null;
        this.currentCollection = null;
        this.valueIterator = EmptyIterator.INSTANCE;
    }

    @Override
    public boolean hasNext() {
        // True while any map entry is unvisited, even before its collection has been looked at.
        return this.entryIterator.hasNext() || this.valueIterator.hasNext();
    }

    @Override
    public Object next() {
        // Advances to the next map entry only once the current collection is used up; the
        // EmptyIterator set in the constructor sends the first call down this path.
        if (!this.valueIterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) this.entryIterator.next();
            this.currentKey = entry.getKey();
            this.valueIterator = (this.currentCollection = (Collection) entry.getValue()).iterator();
        }
        final Object key = this.currentKey;
        Object next = this.valueIterator.next();
        switch (this.mode) {
            case 0: {
                break;
            }
            default: {
                next = new ImmutableEntry(key, next);
                break;
            }
        }
        return next;
    }

    @Override
    public void remove() {
        this.valueIterator.remove();
        final Collection collection = this.currentCollection;
        Objects.requireNonNull(collection);
        // A collection left empty by the removal is dropped from the map too, so removal never
        // leaves an empty collection behind.
        if (collection.isEmpty()) {
            this.entryIterator.remove();
        }
        // The running total across all collections falls by one for each removed value.
        --this.stats.totalSize;
    }

}
