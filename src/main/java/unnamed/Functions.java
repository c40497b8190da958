package unnamed;

/**
 * Small number helpers.
 */
public final class Functions {

    private Functions() {
    }

    /** value kept within min and max. */
    public static long clampLong(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : value > max ? max : value;
    }
}
