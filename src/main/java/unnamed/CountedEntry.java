package unnamed;

import java.util.Objects;

/**
 * An element of a multiset with the number of times it occurs. Two entries are equal when both
 * their elements and their counts are.
 */
public abstract class CountedEntry {
    public final Object element;

    public CountedEntry(Object element) {
        this.element = element;
    }

    public abstract int count();

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CountedEntry)) {
            return false;
        }
        CountedEntry other = (CountedEntry) obj;
        return count() == other.count() && Objects.equals(this.element, other.element);
    }

    @Override
    public final int hashCode() {
        return (this.element == null ? 0 : this.element.hashCode()) ^ count();
    }

    /** The element alone for a count of 1, else the element, " x " and the count. */
    @Override
    public final String toString() {
        String text = String.valueOf(this.element);
        int count = count();
        return count == 1 ? text : text + " x " + count;
    }
}
