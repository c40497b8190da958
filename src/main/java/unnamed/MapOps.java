package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map helpers forwarding to MapUtils; copyOf keeps the entry order.
 */
public final class MapOps {
    public static int mapCapacity(int expectedSize) {
        return MapUtils.mapCapacity(expectedSize);
    }

    public static void putAll(Map map, ObjectPair[] pairs) {
        MapUtils.putAll(map, pairs);
    }

    public static Map copyOf(Map map) {
        return new LinkedHashMap(map);
    }
}
