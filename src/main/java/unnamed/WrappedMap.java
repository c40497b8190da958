/*
 * Presents a map from keys to value lists, owned by a CollectionStats, whose lookups hand out
 * wrapper collections instead of the raw lists. get and wrapEntry choose RandomAccessWrapper or
 * CollectionWrapper depending on whether the list supports random access, and each builds a new
 * wrapper over the stored list with the owner and key. Size, equality, hash and text come straight
 * from the delegate, and keySet comes from the owner. remove subtracts the removed list's size
 * from the owner's totalSize.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

public class WrappedMap extends AbstractMap {

    public final CollectionStats owner;

    /**
     * May be the owner's own map or another map of keys to lists; clear treats the two cases
     * differently.
     */
    public final transient Map delegate;

    /**
     * entrySetView and valuesView are created on first request and then reused.
     */
    public transient MapEntrySetView entrySetView;

    public transient ViewCollection valuesView;

    public WrappedMap(CollectionStats stats, Map map) {
        this.owner = stats;
        this.delegate = map;
    }

    /**
     * The entry value must be a List; any other value throws ClassCastException.
     */
    public final ImmutableEntry wrapEntry(Map.Entry entry) {
        // 直接包装，不进行拷贝
        Object key = entry.getKey();
        List val = (List) entry.getValue();
        CollectionWrapper wrappedVal;
        if (val instanceof RandomAccess) {
            wrappedVal = new RandomAccessWrapper(this.owner, key, val, null);
        } else {
            wrappedVal = new CollectionWrapper(this.owner, key, val, null);
        }
        return new ImmutableEntry(key, wrappedVal);
    }

    @Override
    public final void clear() {
        CollectionStats stats = this.owner;
        // When this wraps the owner's whole map, the owner's clear is used. Otherwise each entry
        // is removed one by one through the entry iterator rather than by clearing the delegate.
        if (this.delegate == stats.map) {
            stats.clear();
        } else {
            MultiViewIterator entryIterator = new MultiViewIterator(this);
            while (entryIterator.hasNext()) {
                entryIterator.next();
                entryIterator.remove();
            }
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        Map map = this.delegate;
        try {
            // Delegates that reject the key's type or a null key throw ClassCastException or
            // NullPointerException; both cases are reported as absent.
            return map.containsKey(obj);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public final Set entrySet() {
        MapEntrySetView entrySetViewVar = this.entrySetView;
        if (entrySetViewVar == null) {
            entrySetViewVar = new MapEntrySetView(this, 0);
            this.entrySetView = entrySetViewVar;
        }
        return entrySetViewVar;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || this.delegate.equals(obj);
    }

    @Override
    public final Object get(Object key) {
        Map map = this.delegate;
        Object obj2 = null;
        try {
            obj2 = map.get(key);
        } catch (ClassCastException | NullPointerException e) {
            // 键类型不符时视为不存在
        }
        // A stored value that is not a List throws ClassCastException at the cast below.
        Collection col = (Collection) obj2;
        if (col == null) return null;

        List list = (List) col;
        CollectionWrapper wrapped;
        if (list instanceof RandomAccess) {
            wrapped = new RandomAccessWrapper(this.owner, key, list, null);
        } else {
            wrapped = new CollectionWrapper(this.owner, key, list, null);
        }
        return wrapped;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public Set keySet() {
        return this.owner.keySet();
    }

    @Override
    public final Object remove(Object key) {
        // Unlike get and containsKey, remove does not catch exceptions thrown by the delegate.
        Collection collection = (Collection) this.delegate.remove(key);
        if (collection == null) {
            return null;
        }
        CollectionStats stats = this.owner;
        // Copies the values into a new collection from the owner, lowers totalSize by their count,
        // then empties the original list. For example, removing a key with 3 values returns a
        // 3-element collection and drops totalSize by 3, and any wrapper still holding the
        // original list now sees it empty.
        Collection freshCol = stats.createCollection();
        freshCol.addAll(collection);
        int size = collection.size();
        stats.totalSize -= size;
        collection.clear();
        return freshCol;
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    // 懒加载的 values 视图
    @Override
    public final Collection values() {
        ViewCollection viewCollectionVar = this.valuesView;
        if (viewCollectionVar == null) {
            viewCollectionVar = new ViewCollection(this);
            this.valuesView = viewCollectionVar;
        }
        return viewCollectionVar;
    }
}
