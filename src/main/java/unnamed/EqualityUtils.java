/*
 * Static-only holder; the private constructor stops instances from being made.
 */
package unnamed;

/**
 * Null-safe equality, as StringUtils3.areEqual.
 */
public final class EqualityUtils {
    private EqualityUtils() {
    }

    public static boolean equal(Object first, Object second) {
        return StringUtils3.areEqual(first, second);
    }
}
