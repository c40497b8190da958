package unnamed;

/**
 * Integer arithmetic helpers.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** numerator / denominator rounded up, for non-negative numerator and positive denominator: 7 / 2 gives 4. */
    public static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
