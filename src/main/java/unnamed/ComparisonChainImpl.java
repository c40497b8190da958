/*
 * Active state of a comparison chain: each compare method runs one comparison and maps its sign
 * through ofSign to LESS, GREATER or ACTIVE. Only a tie returns ACTIVE, which leaves later
 * comparisons to decide.
 */
package unnamed;

import java.util.Comparator;

public final class ComparisonChainImpl extends CompareChain
{
    public static CompareChain ofSign(final int n) {
        if (n < 0) {
            return CompareChain.LESS;
        }
        if (n > 0) {
            return CompareChain.GREATER;
        }
        return CompareChain.ACTIVE;
    }
    
    @Override
    public final CompareChain compareBooleans(final boolean first, final boolean second) {
        return ofSign(Boolean.compare(first, second));
    }
    
    /**
     * The arguments are swapped, so true orders first: (true, false) compares false with true,
     * which gives −1 and therefore LESS.
     */
    @Override
    public final CompareChain compareBooleansReversed(final boolean first, final boolean second) {
        return ofSign(Boolean.compare(second, first));
    }
    
    @Override
    public final CompareChain compareInts(final int n, final int n2) {
        return ofSign(Integer.compare(n, n2));
    }
    
    @Override
    public final CompareChain compareWithComparator(final Object left, final Object right, final Comparator comparator) {
        return ofSign(comparator.compare(left, right));
    }
    
    @Override
    public final int getOrder() {
        return 0;
    }
}
