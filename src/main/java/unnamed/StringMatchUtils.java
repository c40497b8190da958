package unnamed;

/**
 * Prefix, suffix and equality tests under the short names some callers use.
 */
public final class StringMatchUtils {
    private StringMatchUtils() {
    }

    /** Whether text starts with prefix. */
    public static boolean I(String text, String prefix, boolean ignoreCase) {
        return StringUtils2.startsWith(text, prefix, ignoreCase);
    }

    /** Whether text ends with suffix. */
    public static boolean D(String text, String suffix, boolean ignoreCase) {
        return StringUtils2.endsWith(text, suffix, ignoreCase);
    }

    /** Whether both texts are equal, case included; two nulls are equal. */
    public static boolean E(String text, String other) {
        return text == null ? other == null : text.equals(other);
    }
}
