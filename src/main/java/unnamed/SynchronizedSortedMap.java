/*
 * Wraps a SortedMap so that its head, tail and sub-map views are wrapped again with the same mutex
 * object, so every view shares one mutex with the map it came from. Comparator, first and last key
 * come straight from the delegate kept by WrappedMap, cast back to SortedMap. The key set view is
 * built on first use and then cached.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class SynchronizedSortedMap extends WrappedMap implements SortedMap {

    public final CollectionStats mutex;
    public SortedSet keySetView;

    public SynchronizedSortedMap(CollectionStats mutex, SortedMap map) {
        super(mutex, map);
        this.mutex = mutex;
    }

    @Override
    public final Comparator comparator() {
        return getBackingMap().comparator();
    }

    @Override
    public final Object firstKey() {
        return getBackingMap().firstKey();
    }

    @Override
    public final Object lastKey() {
        return getBackingMap().lastKey();
    }

    /**
     * Each range view is a new wrapper over the delegate's own view, passing on this map's mutex.
     */
    @Override
    public SortedMap headMap(Object toKey) {
        return new SynchronizedSortedMap(mutex, getBackingMap().headMap(toKey));
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        return new SynchronizedSortedMap(mutex, getBackingMap().tailMap(fromKey));
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        return new SynchronizedSortedMap(mutex, getBackingMap().subMap(fromKey, toKey));
    }

    public SortedSet createKeySet() {
        return new KeySetView(mutex, getBackingMap());
    }

    @Override
    public Set keySet() {
        return getKeySet();
    }

    public SortedMap getBackingMap() {
        return (SortedMap) delegate;
    }

    /**
     * Lazily creates the KeySetView over the backing map and stores it in keySetView, so later
     * calls return the same instance.
     */
    public SortedSet getKeySet() {
        SortedSet keySet = keySetView;
        if (keySet == null) {
            keySet = createKeySet();
            keySetView = keySet;
        }
        return keySet;
    }
}
