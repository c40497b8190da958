package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders favourites (indexed values) by their rank in the global favourite order; those without a
 * rank come after the ranked ones, and equal ranks keep their list order.
 */
public final class FavoriteComparator implements Comparator {
    public final Callback keyOf;
    public final int size;
    public final Map ranks;

    public FavoriteComparator(Callback keyOf, int size, Map ranks) {
        this.keyOf = keyOf;
        this.size = size;
        this.ranks = ranks;
    }

    private int rank(IndexedValue item) {
        Integer rank = (Integer) this.ranks.get(this.keyOf.invoke(item.value));
        return rank != null ? rank : this.size;
    }

    @Override
    public int compare(Object a, Object b) {
        IndexedValue first = (IndexedValue) a;
        IndexedValue second = (IndexedValue) b;
        int byRank = Integer.compare(rank(first), rank(second));
        return byRank != 0 ? byRank : Integer.compare(first.index, second.index);
    }
}
