package unnamed;

import java.util.regex.Pattern;

/**
 * Options of a Regex, each with the Pattern flag it sets.
 */
public enum RegexFlags {
    IGNORE_CASE(Pattern.CASE_INSENSITIVE),
    DOT_MATCHES_ALL(Pattern.DOTALL);

    public final int flags;

    RegexFlags(int flags) {
        this.flags = flags;
    }
}
