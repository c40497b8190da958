package unnamed;

import java.util.Map;

/** An immutable copy of a map, in the map's iteration order. */
public final class RegularImmutableMap extends ImmutableMap {
    public RegularImmutableMap(Object[] alternatingKeysAndValues, int size) {
        super(alternatingKeysAndValues, size);
    }

    public static RegularImmutableMap a(Map map) {
        return new RegularImmutableMap(toAlternatingArray(map), map.size());
    }
}
