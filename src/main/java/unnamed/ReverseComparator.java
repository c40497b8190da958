/*
 * Abstract Comparator base; reverseOrder wraps this in a ReversedComparator, and the int is
 * ignored.
 */
package unnamed;

import java.util.Comparator;

public abstract class ReverseComparator implements Comparator {
    public ReverseComparator() {}

    public ReverseComparator reverseOrder() {
        return new ReversedComparator(this);
    }

    public ReverseComparator(int i) {}
}
