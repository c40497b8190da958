package unnamed;

/**
 * Text comparisons that ignore case (header names, URL schemes) and a plain character
 * replacement.
 */
public final class TextMatch {
    public static boolean equal(String first, String second) {
        return StringUtils2.equalsIgnoreCase(first, second);
    }

    public static boolean equalsText(String first, String second) {
        return StringUtils2.equalsIgnoreCase(first, second);
    }

    public static String replaceChar(String text, char oldChar, char newChar) {
        return text.replace(oldChar, newChar);
    }
}
