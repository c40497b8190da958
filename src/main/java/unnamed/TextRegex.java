package unnamed;

/**
 * A compiled regular expression, matched against a whole string: Regex under the name the backup
 * code uses.
 */
public final class TextRegex {
    public final Regex regex;

    public TextRegex(String pattern) {
        this.regex = new Regex(pattern);
    }

    public final boolean matches2(String text) {
        return regex.matches2(text);
    }
}
