package unnamed;

/**
 * Prefix and suffix tests under the short names some callers use.
 */
public final class iv0 {
    private iv0() {
    }

    /** Whether text starts with prefix. */
    public static boolean I(String text, String prefix, boolean ignoreCase) {
        return StringUtils2.startsWith(text, prefix, ignoreCase);
    }

    /** Whether text ends with suffix. */
    public static boolean D(String text, String suffix, boolean ignoreCase) {
        return StringUtils2.endsWith(text, suffix, ignoreCase);
    }
}
