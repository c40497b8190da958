/*
 * Orders values in the reverse of a wrapped ReverseComparator by swapping the arguments it passes
 * on, so if the wrapped comparator puts 1 before 2, this one puts 2 before 1. reverseOrder hands
 * back the wrapped comparator itself, so reversing twice returns the original object instead of a
 * new wrapper.
 */
package unnamed;

import java.io.Serializable;

public final class ReversedComparator extends ReverseComparator implements Serializable {
    public final ReverseComparator comparator;

    public ReversedComparator(ReverseComparator forward) {
        super(0);
        this.comparator = forward;
    }

    @Override
    public final ReverseComparator reverseOrder() {
        return this.comparator;
    }

    @Override
    public final int compare(Object object, Object object2) {
        ReverseComparator comparator = this.comparator;
        // Swapping the arguments instead of negating the result avoids overflow when the wrapped
        // comparator returns Integer.MIN_VALUE.
        return comparator.compare(object2, object);
    }

    @Override
    public final boolean equals(Object object) {
        // Two wrappers are equal exactly when their wrapped comparators are equal.
        if (object != this) {
            boolean bl = object instanceof ReversedComparator;
            if (bl) {
                object = (ReversedComparator) object;
                Object object2 = this.comparator;
                object = ((ReversedComparator) object).comparator;
                return object2.equals(object);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Negated so a reversed comparator usually hashes apart from its forward one, while equal
        // wrappers still hash alike.
        return -this.comparator.hashCode();
    }

    @Override
    public final String toString() {
        ReverseComparator comparator = this.comparator;
        return comparator + ".reverse()";
    }
}
