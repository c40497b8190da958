package unnamed;

/**
 * Character tests on text, forwarding to StringUtils.
 */
public final class StringX {
    public static boolean containsChar(CharSequence text, char c) {
        return StringUtils.contains(text, c);
    }

    public static boolean startsWithChar(CharSequence text, char c) {
        return StringUtils.startsWith(text, c);
    }
}
