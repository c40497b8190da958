package unnamed;

/**
 * Decides for each char whether it matches.
 */
public abstract class BaseCharMatcher {
    public abstract boolean matches(char c);

    /** Whether the Character matches. */
    public boolean apply(Object value) {
        return matches(((Character) value).charValue());
    }

    /** A matcher for exactly the chars this one does not match. */
    public BaseCharMatcher negate() {
        return new CharSetMatcher(this);
    }

    /** The char as a Java unicode escape, e.g. 'a' gives "\u0061". */
    public static String showCharacter(char c) {
        String hex = "0123456789ABCDEF";
        char[] escaped = {'\\', 'u', '\0', '\0', '\0', '\0'};
        for (int i = 0; i < 4; i++) {
            escaped[5 - i] = hex.charAt(c & 0xF);
            c = (char) (c >> 4);
        }
        return String.copyValueOf(escaped);
    }

    public static String escape(char c) {
        return showCharacter(c);
    }
}
