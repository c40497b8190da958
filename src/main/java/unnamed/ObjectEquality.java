package unnamed;

/**
 * Object checks under the short name some callers use.
 */
public final class ObjectEquality {
    private ObjectEquality() {
    }

    /** Null-safe equality: two nulls are equal, a null and a non-null are not. */
    public static boolean s(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }
}
