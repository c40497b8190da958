/*
 * Builds one SortOrderComparator for the given kind at construction and passes every compare call
 * straight to it, so both order alike.
 */
package unnamed;

import java.util.Comparator;

/** SortOrderComparator under the name some callers use. */
public final class OrderComparator implements Comparator {
    public final SortOrderComparator comparator;

    public OrderComparator(int kind) {
        this.comparator = new SortOrderComparator(kind);
    }

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        return this.comparator.compare(o1, o2);
    }
}
