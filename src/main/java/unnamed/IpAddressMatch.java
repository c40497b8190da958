package unnamed;

import java.util.List;
import java.util.regex.Matcher;

/**
 * One match of a pattern in input. groups() lists the captured groups, group 0 first; next()
 * finds the following match in the same input.
 */
public final class IpAddressMatch {
    public final Matcher matcher;
    public final CharSequence input;
    public List groupValues;

    public IpAddressMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    public final List groups() {
        List groups = this.groupValues;
        if (groups == null) {
            groups = new MatchGroupList(this);
            this.groupValues = groups;
        }
        return groups;
    }

    /**
     * An empty match moves on by one character, so the search cannot stall at the same index.
     */
    public final IpAddressMatch next() {
        int end = this.matcher.end();
        int nextIndex = end + (end == this.matcher.start() ? 1 : 0);
        if (nextIndex > this.input.length()) {
            return null;
        }
        Matcher nextMatcher = this.matcher.pattern().matcher(this.input);
        if (!nextMatcher.find(nextIndex)) {
            return null;
        }
        return new IpAddressMatch(nextMatcher, this.input);
    }
}
