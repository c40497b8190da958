package unnamed;

public final class ObjectUtils {
    /** Null-safe equality: two nulls are equal. */
    public static boolean areEqual(Object first, Object second) {
        return Comparisons.areEqual(first, second);
    }
}
