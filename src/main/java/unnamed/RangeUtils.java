package unnamed;

/**
 * Integer ranges: from..to exclusive, and a value kept within bounds.
 */
public final class RangeUtils {

    private RangeUtils() {
    }

    /** from up to, but not including, to; empty when to is not above from. */
    public static IntRange until(int from, int to) {
        return new IntRange(from, to - 1, 1);
    }

    /** MathUtil.clamp under the name some callers use. */
    public static int clamp(int value, int min, int max) {
        return MathUtil.clamp(value, min, max);
    }
}
