package unnamed;

import java.util.LinkedHashMap;

/**
 * Maps built from pairs, in the pairs' order.
 */
public final class MapHelper {
    private MapHelper() {
    }

    public static LinkedHashMap linkedMapOf(ObjectPair[] pairs) {
        LinkedHashMap map = new LinkedHashMap(MapUtils.mapCapacity(pairs.length));
        MapUtils.putAll(map, pairs);
        return map;
    }
}
