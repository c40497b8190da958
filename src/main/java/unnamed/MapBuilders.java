package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilders {

    private MapBuilders() {
    }

    /** A map of the entries in their order; a later entry with the same key replaces the earlier one. */
    public static Map mapOf(KeyValue[] entries) {
        LinkedHashMap map = new LinkedHashMap(Math.max(16, entries.length * 4 / 3 + 1));
        for (KeyValue entry : entries) {
            map.put(entry.first, entry.second);
        }
        return map;
    }
}
