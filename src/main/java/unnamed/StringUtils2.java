package unnamed;

/**
 * Prefix, suffix and equality tests on strings that may ignore case, and literal replacement.
 */
public final class StringUtils2 {
    /** The error that kept the native library from loading, or null when it loaded. */
    public static volatile Throwable kernelError;

    private StringUtils2() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return !ignoreCase ? text.startsWith(prefix) : text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return !ignoreCase ? text.endsWith(suffix)
                : text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** Equal ignoring case; two nulls are equal. */
    public static boolean equalsIgnoreCase(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    /** Every occurrence of oldValue replaced by newValue. */
    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
