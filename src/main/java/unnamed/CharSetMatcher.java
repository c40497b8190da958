/*
 * Matches single chars in one of two modes fixed by the constructor. Mode 0 holds a sorted char
 * array and tests membership by binary search. Mode 1 wraps another BaseCharMatcher and returns
 * the opposite of its answer. The operand field holds either the array or the wrapped matcher, so
 * every method switches on mode before casting it.
 */
package unnamed;

import java.util.Arrays;

public class CharSetMatcher extends BaseCharMatcher {
    public final Object operand;
    public final int mode;

    public CharSetMatcher(String charSet) {
        super();
        this.mode = 0;
        this.operand = charSet.toString().toCharArray();
        // Sorting is required for the binarySearch in matches. Duplicates may stay, since a search
        // still finds one copy; e.g. "cab" is stored as a, b, c.
        Arrays.sort((char[]) this.operand);
    }

    @Override
    public final boolean apply(Object obj) {
        switch (this.mode) {
            case 0:
                // A non-Character argument throws ClassCastException and null throws
                // NullPointerException; both branches end in matches.
                return matches(((Character) obj).charValue());
            default:
                return matches(((Character) obj).charValue());
        }
    }

    @Override // unnamed.BaseCharMatcher
    public final boolean matches(char c) {
        switch (this.mode) {
            case 0:
                if (Arrays.binarySearch((char[]) this.operand, c) >= 0) {
                    return true;
                }
                break;
            default:
                return !((BaseCharMatcher) this.operand).matches(c);
        }
        return false;
    }

    @Override // unnamed.BaseCharMatcher
    public BaseCharMatcher negate() {
        switch (this.mode) {
            case 1:
                // Negating an inverted matcher unwraps it instead of nesting a second inversion.
                return (BaseCharMatcher) this.operand;
            default:
                return super.negate();
        }
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 0:
                StringBuilder sb = new StringBuilder("CharMatcher.anyOf(\"");
                char[] cArr = (char[]) this.operand;
                for (char c : cArr) {
                    // Chars print in sorted order, so anyOf of "cab" renders as "abc"; an empty
                    // set renders as empty quotes.
                    sb.append(BaseCharMatcher.escape(c));
                }
                sb.append("\")");
                return sb.toString();
            default:
                return this.operand + ".negate()";
        }
    }

    public CharSetMatcher(BaseCharMatcher invert) {
        super();
        this.mode = 1;
        this.operand = invert;
    }
}
