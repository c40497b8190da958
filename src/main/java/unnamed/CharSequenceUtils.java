package unnamed;

/**
 * String helpers under the short name some of the compiled code uses: the same as StringUtils.
 * A set bit of mask stands for an argument left at its default (2 the start index, 4 ignoreCase).
 */
public final class CharSequenceUtils {
    private CharSequenceUtils() {
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence p0(CharSequence text) {
        return StringUtils.trim(text);
    }

    /** The first index of c at or after startIndex, or -1. */
    public static int Q(CharSequence text, char c, int startIndex, int mask) {
        return StringUtils.indexOf(text, c, startIndex, mask);
    }

    /** The first index of other at or after startIndex, or -1. */
    public static int R(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringUtils.indexOf(text, other, startIndex, ignoreCase, mask);
    }

    /** The last index of c at or before startIndex, or -1. */
    public static int V(CharSequence text, char c, int startIndex, int mask) {
        return StringUtils.lastIndexOf(text, c, startIndex, mask);
    }

    /** The text without the prefix, when it starts with it. */
    public static String Z(String text, CharSequence prefix) {
        return StringUtils.removePrefix(text, prefix);
    }
}
