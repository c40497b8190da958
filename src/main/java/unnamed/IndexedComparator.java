package unnamed;

import java.util.Comparator;
import java.util.Map;

/** Orders map entries by their time stamp value, oldest first (kind 6: failed line attempts). */
public final class IndexedComparator implements Comparator {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        long first = ((Number) ((Map.Entry) a).getValue()).longValue();
        long second = ((Number) ((Map.Entry) b).getValue()).longValue();
        return Long.compare(first, second);
    }
}
