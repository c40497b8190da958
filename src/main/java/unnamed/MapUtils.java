package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Builds maps from pairs and sizes new hash maps.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /** The initial capacity for a hash map that will hold expectedSize entries without growing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) ((float) expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /** A map of the pairs in order; a later pair replaces an earlier one with the same first. */
    public static Map toMap(Iterable pairs) {
        LinkedHashMap result = new LinkedHashMap();
        for (Object pair : pairs) {
            result.put(((ObjectPair) pair).first, ((ObjectPair) pair).second);
        }
        return result;
    }

    public static LinkedHashMap toLinkedMap(ObjectPair[] pairs) {
        LinkedHashMap result = new LinkedHashMap(mapCapacity(pairs.length));
        putAll(result, pairs);
        return result;
    }

    public static void putAll(Map map, ObjectPair[] pairs) {
        for (ObjectPair pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }

    /** The value for key; a key the map lacks throws. */
    public static Object getValue(Object key, Map map) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }
}
