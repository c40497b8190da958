package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map that never changes after it is made and holds no null keys or values. Its entries are
 * kept in insertion order as alternating keys and values in one array; every method that would
 * change it throws UnsupportedOperationException.
 */
public class ImmutableMap extends AbstractMap implements Serializable {
    public static final ImmutableMap EMPTY = new ImmutableMap(new Object[0], 0);
    public final transient Object[] alternatingKeysAndValues;
    public final transient int size;
    public final transient HashMap indexByKey;
    public transient ImmutableEntrySet entrySetCache;

    /** Takes the first size key and value pairs of the array, which is not copied. */
    public ImmutableMap(Object[] alternatingKeysAndValues, int size) {
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.size = size;
        this.indexByKey = new HashMap();
        for (int i = 0; i < size; i++) {
            Object key = alternatingKeysAndValues[2 * i];
            Object value = alternatingKeysAndValues[2 * i + 1];
            if (key == null || value == null) {
                throw new NullPointerException("null key or value in a map at entry " + i);
            }
            if (indexByKey.put(key, i) != null) {
                throw new IllegalArgumentException("Multiple entries with same key: " + key + "=" + value);
            }
        }
    }

    /** The map of the first size pairs of the array. The builder is not used. */
    public static ImmutableMap create(int size, Object[] alternatingKeysAndValues, Object builder) {
        return size == 0 ? EMPTY : new ImmutableMap(alternatingKeysAndValues, size);
    }

    /** The entries of map as alternating keys and values, in its iteration order. */
    public static Object[] toAlternatingArray(Map map) {
        Object[] array = new Object[map.size() * 2];
        int i = 0;
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            array[i++] = entry.getKey();
            array[i++] = entry.getValue();
        }
        return array;
    }

    @Override
    public final Object get(Object key) {
        Integer index = (Integer) indexByKey.get(key);
        return index == null ? null : alternatingKeysAndValues[2 * index + 1];
    }

    @Override
    public final boolean containsKey(Object key) {
        return indexByKey.containsKey(key);
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final ImmutableEntrySet entrySet() {
        ImmutableEntrySet entries = entrySetCache;
        if (entries == null) {
            entries = new ImmutableEntrySet(this, alternatingKeysAndValues, size);
            entrySetCache = entries;
        }
        return entries;
    }
}
