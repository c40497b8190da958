/*
 * Compares two values by passing each through function and letting ordering compare the two
 * results, so the result is ordering's verdict on the mapped values. Two instances are equal, and
 * hash alike, when both their function and their ordering are equal.
 */
package unnamed;

import java.io.Serializable;

/**
 * Orders values by what a function gives for them, in the order of another ordering.
 */
public final class ComparatorOrdering extends ReverseComparator implements Serializable {
    public final Function function;
    public final ReverseComparator ordering;

    public ComparatorOrdering(Function function, ReverseComparator ordering) {
        this.function = function;
        this.ordering = ordering;
    }

    @Override
    public int compare(Object left, Object right) {
        // Each comparison applies function to both sides before ordering sees either result.
        return this.ordering.compare(this.function.apply(left), this.function.apply(right));
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ComparatorOrdering)) {
            return false;
        }
        ComparatorOrdering other = (ComparatorOrdering) object;
        return this.function.equals(other.function) && this.ordering.equals(other.ordering);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.function, this.ordering);
    }

    @Override
    public String toString() {
        return this.ordering + ".onResultOf(" + this.function + ")";
    }
}
