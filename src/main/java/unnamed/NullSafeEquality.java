package unnamed;

/**
 * Null-safe equality under the name some callers use.
 */
public final class NullSafeEquality {
    private NullSafeEquality() {
    }

    public static boolean equal(Object first, Object second) {
        return StringUtils3.areEqual(first, second);
    }
}
