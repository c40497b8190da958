/*
 * Comparator with two shared instances. Kind 0 orders values by their own compareTo, any other
 * kind orders them in reverse, and reverseOrder returns the other instance.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends ReverseComparator implements Serializable {
    public static final NaturalOrdering NATURAL = new NaturalOrdering(0);
    public static final NaturalOrdering REVERSE = new NaturalOrdering(1);
    public final int kind;

    public NaturalOrdering(int part) {
        super(0);
        this.kind = part;
    }

    @Override
    public final ReverseComparator reverseOrder() {
        switch (this.kind) {
            case 0:
                return REVERSE;
            default:
                return NATURAL;
        }
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (this.kind) {
            case 0: {
                Comparable left = (Comparable) lhs;
                Comparable right = (Comparable) rhs;
                // Both arguments are null-checked via getClass(), so a null throws
                // NullPointerException.
                left.getClass();
                right.getClass();
                return left.compareTo(right);
            }
            default: {
                Comparable left = (Comparable) lhs;
                Comparable right = (Comparable) rhs;
                lhs.getClass();
                // The same reference compares as 0 without calling compareTo. Otherwise the
                // operands are swapped to reverse the order.
                return left == right ? 0 : right.compareTo(left);
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "Ordering.natural()";
            default:
                return "Ordering.natural().reverse()";
        }
    }
}
