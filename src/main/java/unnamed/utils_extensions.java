package unnamed;

/**
 * Null-safe equality under the name some callers use.
 */
public final class utils_extensions {
    private utils_extensions() {
    }

    public static boolean equal(Object first, Object second) {
        return StringUtils3.areEqual(first, second);
    }
}
