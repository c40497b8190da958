package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A multimap whose map, key and value views are made once by its subclass and kept. Its entries
 * view walks entryIterator. The int the subclasses pass is not stored.
 */
public abstract class AbstractMultimap extends MultimapBase {
    private Map asMap;
    private Set keySet;
    private Collection values;
    private Collection entries;

    public AbstractMultimap(int unused) {
    }

    public abstract void clear();

    public abstract Map createAsMap();

    public abstract Collection createValues();

    public abstract Set createKeySet();

    public abstract Iterator entryIterator();

    /** The values of key. */
    public abstract Collection get(Object key);

    /** Removes one entry with this key and value; true when there was one. */
    public abstract boolean remove(Object key, Object value);

    /** The number of key-value entries. */
    public abstract int size();

    public Map asMap() {
        Map map = this.asMap;
        if (map == null) {
            map = createAsMap();
            this.asMap = map;
        }
        return map;
    }

    public Set keySet() {
        Set set = this.keySet;
        if (set == null) {
            set = createKeySet();
            this.keySet = set;
        }
        return set;
    }

    public Collection values() {
        Collection collection = this.values;
        if (collection == null) {
            collection = createValues();
            this.values = collection;
        }
        return collection;
    }

    /** Every key-value entry, as Map.Entry. */
    public Collection entries() {
        Collection collection = this.entries;
        if (collection == null) {
            collection = new ViewCollection(0, this);
            this.entries = collection;
        }
        return collection;
    }

    @Override
    public final Map a() {
        return asMap();
    }

    @Override
    public final void b() {
        clear();
    }

    @Override
    public final Iterator h() {
        return entryIterator();
    }

    @Override
    public final boolean k(Object key, Object value) {
        return remove(key, value);
    }

    @Override
    public final int l() {
        return size();
    }
}
