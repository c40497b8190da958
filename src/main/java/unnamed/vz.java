package unnamed;

/**
 * Checks under the short name some of the compiled code uses: the same as StringUtils3.
 */
public final class vz {
    private vz() {
    }

    /** Null-safe equality. */
    public static boolean b(Object first, Object second) {
        return StringUtils3.areEqual(first, second);
    }

    /** Thrown where a property that must have been set before use is still unset. */
    public static void s0(String propertyName) {
        StringUtils3.throwUninitialized(propertyName);
    }
}
