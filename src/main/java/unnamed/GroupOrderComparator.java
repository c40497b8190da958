package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders channels (indexed values) by the position of their group in the saved group order;
 * groups not in it come last, and equal positions keep the list order.
 */
public final class GroupOrderComparator implements Comparator {
    public final Map positions;
    public final int size;

    public GroupOrderComparator(Map positions, int size) {
        this.positions = positions;
        this.size = size;
    }

    private int position(IndexedValue item) {
        Integer position = (Integer) this.positions.get(((Channel2) item.value).group);
        return position != null ? position : this.size;
    }

    @Override
    public int compare(Object a, Object b) {
        IndexedValue first = (IndexedValue) a;
        IndexedValue second = (IndexedValue) b;
        int byPosition = Integer.compare(position(first), position(second));
        return byPosition != 0 ? byPosition : Integer.compare(first.index, second.index);
    }
}
