/*
 * Adapts a SortKeyComparator to the ReverseComparator type and makes it Serializable. compare,
 * hashCode and toString all delegate to the wrapped comparator.
 */
package unnamed;

import java.io.Serializable;

public final class ComparatorAdapter extends ReverseComparator implements Serializable {

    public final SortKeyComparator comparator;

    public ComparatorAdapter(SortKeyComparator comparator) {
        super(0);
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return this.comparator.compare(o1, o2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ComparatorAdapter) {
            ComparatorAdapter other = (ComparatorAdapter) obj;
            SortKeyComparator otherComparator = other.comparator;
            // Two adapters are equal only if they wrap the same comparator instance; equals on the
            // comparator is not used.
            return this.comparator == otherComparator;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.comparator.hashCode();
    }

    @Override
    public final String toString() {
        return this.comparator.toString();
    }
}
