package unnamed;

import java.util.Comparator;

/**
 * Orders the translation patterns (pairs of a compiled template and its translation) so the most
 * specific is tried first: the one with the longest pattern. Kind 4 is the only order used.
 */
public final class CueComparator implements Comparator {
    public final int kind;

    public CueComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int firstLength = ((Regex) ((ObjectPair) first).first).pattern.pattern().length();
        int secondLength = ((Regex) ((ObjectPair) second).first).pattern.pattern().length();
        return Integer.compare(secondLength, firstLength);
    }
}
