/*
 * Values view over a ValueMap: membership is answered by map.containsValue, count always returns
 * 0, and iteration uses a MapValueIterator over MapEntries.ENTRIES with kind 1.
 */
package unnamed;

import java.util.Iterator;

public final class MapValuesView extends AbstractValueCollection {
    public final ValueMap map;

    public MapValuesView(ValueMap valueMap) {
        this.map = valueMap;
    }

    @Override
    public final int count() {
        return 0;
    }

    @Override
    public final boolean contains(Object other) {
        return this.map.containsValue(other);
    }

    @Override
    public final Iterator iterator() {
        return new MapValueIterator(MapEntries.ENTRIES, 1);
    }
}
