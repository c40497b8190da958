package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The live collection of one key's values in a multimap. When the key's collection is emptied
 * and replaced in the map, touch picks up the new one; an emptied collection leaves the map.
 * Nested views (ancestor) share the top view's collection.
 */
public class CollectionWrapper extends AbstractCollection {
    public final CollectionStats stats;
    public final Object key;
    public Collection collection;
    public final CollectionWrapper ancestor;
    public final Collection ancestorDelegate;

    public CollectionWrapper(CollectionStats stats, Object key, List list, CollectionWrapper ancestor) {
        this.stats = stats;
        this.key = key;
        this.collection = list;
        this.ancestor = ancestor;
        this.ancestorDelegate = ancestor == null ? null : ancestor.collection;
    }

    /** Takes up the collection the map now holds for the key, when this one was emptied. */
    public void touch() {
        if (this.ancestor != null) {
            this.ancestor.touch();
            if (this.ancestor.collection != this.ancestorDelegate) {
                throw new java.util.ConcurrentModificationException();
            }
        } else if (this.collection.isEmpty()) {
            Collection current = (Collection) this.stats.map.get(this.key);
            if (current != null) {
                this.collection = current;
            }
        }
    }

    /** Takes the key out of the map once its collection is empty. */
    public void dropIfEmpty() {
        if (this.ancestor != null) {
            this.ancestor.dropIfEmpty();
        } else if (this.collection.isEmpty()) {
            this.stats.map.remove(this.key);
        }
    }

    /** Puts the collection back into the map after the first value was added. */
    public void addToMap() {
        if (this.ancestor != null) {
            this.ancestor.addToMap();
        } else {
            this.stats.map.put(this.key, this.collection);
        }
    }

    @Override
    public int size() {
        touch();
        return this.collection.size();
    }

    @Override
    public Iterator iterator() {
        touch();
        return new MultiViewIterator(this);
    }

    @Override
    public boolean add(Object value) {
        touch();
        boolean wasEmpty = this.collection.isEmpty();
        boolean changed = this.collection.add(value);
        if (changed) {
            this.stats.totalSize++;
            if (wasEmpty) {
                addToMap();
            }
        }
        return changed;
    }

    @Override
    public boolean remove(Object value) {
        touch();
        boolean changed = this.collection.remove(value);
        if (changed) {
            this.stats.totalSize--;
            dropIfEmpty();
        }
        return changed;
    }

    @Override
    public void clear() {
        int oldSize = size();
        if (oldSize == 0) {
            return;
        }
        this.collection.clear();
        this.stats.totalSize -= oldSize;
        dropIfEmpty();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        touch();
        return this.collection.equals(other);
    }

    @Override
    public int hashCode() {
        touch();
        return this.collection.hashCode();
    }

    @Override
    public String toString() {
        touch();
        return this.collection.toString();
    }
}
