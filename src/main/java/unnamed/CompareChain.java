package unnamed;

import java.util.Comparator;

/**
 * Compares two things field after field: the first comparison that is not a tie decides, and the
 * ones after it are skipped. ACTIVE starts a chain; getOrder gives the result.
 */
public abstract class CompareChain {
    public static final CompareChain ACTIVE = new ComparisonChainImpl();
    public static final CompareChain LESS = new Decided(-1);
    public static final CompareChain GREATER = new Decided(1);

    /** false before true. */
    public abstract CompareChain compareBooleans(boolean first, boolean second);

    /** true before false. */
    public abstract CompareChain compareBooleansReversed(boolean first, boolean second);

    public abstract CompareChain compareInts(int first, int second);

    public abstract CompareChain compareWithComparator(Object left, Object right, Comparator comparator);

    /** Negative, zero or positive, as the first non-tie comparison said; zero if all tied. */
    public abstract int getOrder();

    /** A chain whose order is already decided; it ignores further comparisons. */
    private static final class Decided extends CompareChain {
        private final int order;

        Decided(int order) {
            this.order = order;
        }

        @Override
        public CompareChain compareBooleans(boolean first, boolean second) {
            return this;
        }

        @Override
        public CompareChain compareBooleansReversed(boolean first, boolean second) {
            return this;
        }

        @Override
        public CompareChain compareInts(int first, int second) {
            return this;
        }

        @Override
        public CompareChain compareWithComparator(Object left, Object right, Comparator comparator) {
            return this;
        }

        @Override
        public int getOrder() {
            return this.order;
        }
    }
}
