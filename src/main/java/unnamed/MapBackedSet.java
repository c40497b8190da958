/*
 * Set whose elements are the keys of an ArrayBackedMap, so membership, size and removal all go
 * straight to the map. Each bulk operation first calls checkMutable on the map before falling back
 * to the superclass's element-by-element logic. EMPTY wraps ArrayBackedMap.EMPTY_MAP.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapBackedSet extends CountedSet implements Serializable {
    public static final MapBackedSet EMPTY = new MapBackedSet(ArrayBackedMap.EMPTY_MAP);
    public final ArrayBackedMap map;

    public MapBackedSet(ArrayBackedMap map) {
        super(0);
        this.map = map;
    }

    @Override
    public final int count() {
        return this.map.size;
    }

    @Override
    public final boolean add(Object element) {
        // addKey returns a non-negative index when the key is added. A negative return, such as
        // for a key already present, yields false.
        return this.map.addKey(element) >= 0;
    }

    @Override
    public final boolean addAll(Collection elements) {
        // Checking before delegating makes the mutability check happen once, even when the
        // collection is empty.
        this.map.checkMutable();
        return super.addAll(elements);
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        ArrayBackedMap map = this.map;
        return new MapKeyIterator(map, 1);
    }

    @Override
    public final boolean remove(Object element) {
        ArrayBackedMap map = this.map;
        map.checkMutable();
        // Looking up the index first lets a missing element return false without changing the map.
        int indexOfKey = map.indexOfKey(element);
        if (indexOfKey >= 0) {
            map.removeAt(indexOfKey);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection elements) {
        this.map.checkMutable();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        this.map.checkMutable();
        return super.retainAll(elements);
    }

    public MapBackedSet() {
        // Starts with a fresh map built with the argument 8 rather than sharing EMPTY's map.
        this(new ArrayBackedMap(8));
    }
}
