/*
 * Comparator with two modes chosen by kind: kind 0 compares through an array of Callback selectors
 * in order, and any other kind orders by an ItemScorer's score, highest first.
 */
package unnamed;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
    public final int kind;
    public final Object target;

    public ChainedComparator(final int i, final Object fields) {
        this.kind = i;
        this.target = fields;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int tmp;
        switch (this.kind) {
            case 0:
                Callback[] selectors = (Callback[]) this.target;
                var result = 0;
                Callback[] items = selectors;
                int index = 0;
                int count = items.length;

                // Stops at the first selector whose values differ; if the first selector ties and
                // the second gives -1, the result is -1. With no selectors, or all ties, the
                // result is 0.
                while (index < count) {
                    Callback selector = items[index];
                    Comparable first = (Comparable) selector.invoke(o1);
                    Object second = selector.invoke(o2);
                    tmp = MediaUtil.compareNullable(first, (Comparable) second);
                    if (tmp != 0) {
                        result = tmp;
                        break;
                    }

                    ++index;
                }

                return result;
            default:
                // Subtracts o1's score from o2's: o1 scoring 5 and o2 scoring 3 gives 3 - 5 = -2,
                // so higher scores sort first.
                return ((ItemScorer) this.target).score(o2) - ((ItemScorer) this.target).score(o1);
        }
    }
}
