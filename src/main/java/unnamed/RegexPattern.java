package unnamed;

/**
 * A compiled regular expression; the same as Regex, under the name Diagnostics uses.
 */
public final class RegexPattern {
    public final Regex regex;

    public RegexPattern(String pattern) {
        this.regex = new Regex(pattern);
    }

    public RegexPattern(String pattern, RegexFlags option) {
        this.regex = new Regex(pattern, option);
    }

    /** Replaces every match with the transform's result, as Regex.replaceMatches does. */
    public final String replaceMatches(String charSequence, Callback transform) {
        return this.regex.replaceMatches(charSequence, transform);
    }
}
