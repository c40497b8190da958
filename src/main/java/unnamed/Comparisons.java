package unnamed;

/**
 * The checks of StringUtils3 under the name some callers use.
 */
public final class Comparisons {
    private Comparisons() {
    }

    public static boolean areEqual(Object first, Object second) {
        return StringUtils3.areEqual(first, second);
    }

    public static void throwUninitialized(String propertyName) {
        StringUtils3.throwUninitialized(propertyName);
    }
}
