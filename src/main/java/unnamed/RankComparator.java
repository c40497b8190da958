/*
 * Orders IndexedValue entries that wrap Channel2, by a rank looked up in a map under each
 * channel's key, for use in sorting.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public final class RankComparator implements Comparator {
    public final Map rankMap;
    public final int fallbackRank;

    public RankComparator(Map rankMap, int n) {
        this.rankMap = rankMap;
        fallbackRank = n;
    }

    // Ranks missing from the map fall back to fallbackRank plus the item's index.
    @Override
    public final int compare(Object obj, Object obj2) {
        // The variable i is reused below to hold the second entry's rank.
        int i = fallbackRank;
        int firstRank;
        int index;
        IndexedValue first = (IndexedValue) obj;
        index = first.index;
        Map map = rankMap;
        Integer firstMapped = (Integer) map.get(((Channel2) first.value).getKey());
        if (firstMapped != null) {
            firstRank = firstMapped.intValue();
        } else {
            firstRank = i + index;
        }
        IndexedValue second = (IndexedValue) obj2;
        i = fallbackRank;
        index = second.index;
        Integer secondMapped = (Integer) map.get(((Channel2) second.value).getKey());
        if (secondMapped != null) {
            i = secondMapped.intValue();
        } else {
            i += index;
        }
        // For example, with fallbackRank 100, a mapped channel of rank 3 at index 7 sorts before
        // an unmapped channel at index 2, whose rank is 102. Two unmapped channels keep their
        // index order.
        return Integer.valueOf(firstRank).compareTo(Integer.valueOf(i));
    }
}
