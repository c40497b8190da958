package unnamed;

import java.util.Map;

/** An immutable copy of a map, in the map's iteration order. */
public final class dn0 extends ImmutableMap2 {
    public dn0(Object[] alternatingKeysAndValues, int size) {
        super(alternatingKeysAndValues, size);
    }

    public static dn0 a(Map map) {
        return new dn0(toAlternatingArray(map), map.size());
    }
}
