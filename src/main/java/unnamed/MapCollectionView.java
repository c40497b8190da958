/*
 * Set view over an ArrayBackedMap that reads and removes through the map's own index lookups
 * instead of keeping copies. Any kind other than 0 takes the key-view branches. Adding is refused
 * in both kinds. remove, removeAll and retainAll call checkMutable before changing anything, and
 * clear empties the backing map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/* Entry view (kind 0) or key view (kind 1) over an {@link ArrayBackedMap}. */
public final class MapCollectionView extends CountedSet {
    /**
     * Read by every method; only 0 gets entry behaviour, and every other value falls to the
     * default branches.
     */
    public final int kind;
    public final ArrayBackedMap backingMap;

    public MapCollectionView(ArrayBackedMap arrayBackedMap, int i) {
        super(0);
        this.kind = i;
        this.backingMap = arrayBackedMap;
    }

    /**
     * Both kinds report the map's live size, so the view follows later map changes without
     * refreshing.
     */
    @Override
    public final int count() {
        switch (kind) {
            case 0:
                return backingMap.size;

            default:
                return backingMap.size;
        }
    }

    /**
     * The entry branch still casts and null-checks its argument before refusing, so a non-entry
     * argument fails with ClassCastException instead of UnsupportedOperationException.
     */
    @Override
    public final boolean add(Object obj) {
        switch (kind) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                throw new UnsupportedOperationException();

            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        int i = this.kind;
        // A null collection fails here with NullPointerException before the unsupported-operation
        // error.
        collection.getClass();
        switch (i) {
            case 0:
                throw new UnsupportedOperationException();

            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (kind) {
            case 0:
                backingMap.clear();
                return;

            default:
                backingMap.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        int i = kind;
        ArrayBackedMap arrayBackedMap = backingMap;
        switch (i) {
            case 0:
                // Objects that are not entries are simply not members; no exception is thrown.
                if (!(obj instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                int keyIndex = arrayBackedMap.indexOfKey(entry.getKey());
                // An entry matches only if its key is present and the stored value equals its
                // value under StringUtils3.areEqual; map {a=1} contains a=1 but not a=2.
                return keyIndex >= 0 && StringUtils3.areEqual(arrayBackedMap.values[keyIndex], entry.getValue());

            default:
                return arrayBackedMap.containsKey(obj);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (kind) {
            case 0:
                // The entry view hands the whole collection to containsAllEntries, and the key
                // view falls back to the superclass.
                collection.getClass();
                return backingMap.containsAllEntries(collection);

            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (kind) {
            case 0:
                return backingMap.isEmpty();

            default:
                return backingMap.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        int i = kind;
        ArrayBackedMap arrayBackedMap = backingMap;
        switch (i) {
            case 0:
                // Non-zero kinds all get iterator kind 1.
                return new MapViewIterator(arrayBackedMap, 0);

            default:
                return new MapViewIterator(arrayBackedMap, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        boolean removed;
        boolean removedKey;
        int i = kind;
        ArrayBackedMap arrayBackedMap = backingMap;
        switch (i) {
            case 0:
                if (!(obj instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                // checkMutable runs before the lookup, so it is reached even when nothing would be
                // removed.
                arrayBackedMap.checkMutable();
                int keyIndex = arrayBackedMap.indexOfKey(entry.getKey());
                // Removing an entry needs both key and value to match; removing a=2 from {a=1}
                // leaves the map unchanged and returns false.
                if (keyIndex < 0 || !StringUtils3.areEqual(arrayBackedMap.values[keyIndex], entry.getValue())) {
                    removed = false;
                } else {
                    arrayBackedMap.removeAt(keyIndex);
                    removed = true;
                }
                return removed;

            default:
                arrayBackedMap.checkMutable();
                int keyIndex2 = arrayBackedMap.indexOfKey(obj);
                if (keyIndex2 < 0) {
                    removedKey = false;
                } else {
                    arrayBackedMap.removeAt(keyIndex2);
                    removedKey = true;
                }
                return removedKey;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        int i = kind;
        ArrayBackedMap arrayBackedMap = backingMap;
        collection.getClass();
        switch (i) {
            case 0:
                // checkMutable runs before CountedSet's bulk logic, in both kinds.
                arrayBackedMap.checkMutable();
                return super.removeAll(collection);

            default:
                arrayBackedMap.checkMutable();
                return super.removeAll(collection);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int i = kind;
        ArrayBackedMap arrayBackedMap = backingMap;
        collection.getClass();
        switch (i) {
            case 0:
                arrayBackedMap.checkMutable();
                return super.retainAll(collection);

            default:
                arrayBackedMap.checkMutable();
                return super.retainAll(collection);
        }
    }
}
