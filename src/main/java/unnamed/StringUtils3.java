package unnamed;

/**
 * Checks that the compiled code relies on: null-safe equality and late-initialised properties.
 */
public final class StringUtils3 {
    private StringUtils3() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Called where a property that must have been set before use is still unset.
     */
    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
