/*
 * Wraps a compiled java.util.regex Pattern that offers whole-string matching and a replace-all
 * whose replacement text comes from a callback. replaceMatches starts from the first find and
 * walks the chain of IpAddressMatch results. It copies the text between matches and appends the
 * callback's result for each match.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
    public final Pattern pattern;

    public Regex(String pattern) {
        Pattern pattern2 = Pattern.compile(pattern);
        this.pattern = pattern2;
    }

    public Regex(String pattern, RegexFlags option) {
        int flags = option.flags;
        // Case-insensitive matching (2) also turns on Unicode case folding (0x40)
        Pattern pattern2 = Pattern.compile(pattern, (flags & 2) != 0 ? flags | 0x40 : flags);
        this.pattern = pattern2;
    }

    public final boolean matches2(String charSequence) {
        return this.pattern.matcher(charSequence).matches();
    }

    /** matches2 under the name some callers use: the whole text matches. */
    public final boolean matches(String charSequence) {
        return matches2(charSequence);
    }

    /**
     * Returns the input unchanged when nothing matches. For example, pattern \d on "a1b2" with a
     * callback returning "#" copies "a", "#", "b", "#" and yields "a#b#".
     */
    public final String replaceMatches(String charSequence, Callback transform) {
        Matcher matcher = this.pattern.matcher(charSequence);
        IpAddressMatch matchResult;
        if (!matcher.find(0)) {
            matchResult = null;
        } else {
            matchResult = new IpAddressMatch(matcher, charSequence);
        }
        if (matchResult == null) {
            return charSequence.toString();
        }
        int length = charSequence.length();
        StringBuilder sb = new StringBuilder(length);
        int i = 0;
        do {
            Matcher current = matchResult.matcher;
            sb.append(charSequence, i, MediaStreamUtils.createRangeUntil(current.start(), current.end()).first);
            sb.append((CharSequence) transform.invoke(matchResult));
            i = MediaStreamUtils.createRangeUntil(current.start(), current.end()).last + 1;
            matchResult = matchResult.next();
            // The loop stops once a match reaches the end of the text or the matches run out. Any
            // tail after the last match is copied below.
            if (i >= length) {
                break;
            }
        } while (matchResult != null);
        if (i < length) {
            sb.append(charSequence, i, length);
        }
        return sb.toString();
    }

    @Override
    public final String toString() {
        String string = this.pattern.toString();
        return string;
    }
}
