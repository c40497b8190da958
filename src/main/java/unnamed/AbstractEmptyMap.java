/*
 * An always-empty, read-only Map. Every mutator throws UnsupportedOperationException, size is 0
 * and isEmpty is true, and entrySet is the shared EmptySets.INSTANCE. keySet and values are views
 * over this map, built on first call and cached in volatile fields. equals treats any other Map
 * that reports no entries as equal.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractEmptyMap implements Map, ReadOnlyType, ValueMap {
    /**
     * Filled lazily by keySet and values; two threads racing may each build a view, and the last
     * write is kept.
     */
    public volatile KeySetView keySetCache;
    public volatile MapValuesView valuesCache;

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public abstract boolean containsKey(Object object);

    @Override
    public abstract boolean containsValue(Object object);

    @Override
    public final Set entrySet() {
        return EmptySets.INSTANCE;
    }

    @Override
    public boolean equals(Object object) {
        Object key;
        Object value;
        Object current;
        if (object == this) {
            return true;
        }
        if (!(object instanceof Map)) {
            return false;
        }
        Map map = (Map)object;
        // A map reporting any entries cannot equal this one.
        if (map.size() != 0) {
            return false;
        }
        Set set = map.entrySet();
        if (set != null && set.isEmpty()) {
            return true;
        }
        // Reached when the other map's entry set is not empty despite size 0; each such entry must
        // match what this map's get and containsKey give for its key.
        Iterator iterator = set.iterator();
        do {
            if (!iterator.hasNext()) {
                return true;
            }
            Map.Entry entry = (Map.Entry)iterator.next();
            if (entry == null) {
                return false;
            }
            key = entry.getKey();
            value = entry.getValue();
            current = this.get(key);
            if (vz.b(value, current)) {
                // A null from get passes only if containsKey reports the key, so a missing key is
                // not taken for a mapping to null.
                int n = current == null ? (this.containsKey(key) ? 1 : 0) : 1;
                if (n != 0) continue;
                return false;
            }
            return false;
        } while (true);
    }

    @Override
    public int hashCode() {
        // Zero is the hash the Map contract gives an empty map, which keeps it consistent with
        // equals.
        return 0;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final Set keySet() {
        if (this.keySetCache == null) {
            this.keySetCache = new KeySetView(this);
        }
        KeySetView set = this.keySetCache;
        set.getClass();
        return set;
    }

    @Override
    public final Object put(Object object, Object object2) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void putAll(Map map) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object remove(Object object) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final String toString() {
        EventDispatcher2 transform = new EventDispatcher2(2, this);
        // Passes the empty entry set with "{" and "}" as the ends of the text.
        return ListUtils.joinToString(EmptySets.INSTANCE, ", ", "{", "}", transform, 24);
    }

    @Override
    public final Collection values() {
        if (this.valuesCache == null) {
            this.valuesCache = new MapValuesView(this);
        }
        MapValuesView values = this.valuesCache;
        values.getClass();
        return values;
    }
}
