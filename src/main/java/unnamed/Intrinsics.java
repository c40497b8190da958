package unnamed;

/**
 * Null-safe equality and the uninitialized-property failure under the names some callers use.
 */
public final class Intrinsics {

    private Intrinsics() {
    }

    public static boolean b(Object first, Object second) {
        return StringUtils3.areEqual(first, second);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        StringUtils3.throwUninitialized(propertyName);
    }
}
