/*
 * Matches one fixed character, or every other character, chosen by mode; negate flips the mode and
 * keeps the character.
 */
package unnamed;

public final class SingleCharMatcher extends CharPredicate {
    public final int mode;  // 0: is, 1: isNot
    public final char matchChar;

    public SingleCharMatcher(char c, int mode) {
        this.mode = mode;
        this.matchChar = c;
    }

    @Override
    public final boolean matches(char c) {
        // Only mode 0 tests equality; any other value, such as 5, acts as isNot, and negate then
        // yields mode 0.
        if (mode == 0) {
            return c == matchChar;
        }
        return c != matchChar;
    }

    @Override
    public final BaseCharMatcher negate() {
        return mode == 0 ? 
            new SingleCharMatcher(matchChar, 1) : 
            new SingleCharMatcher(matchChar, 0);
    }

    @Override
    public final String toString() {
        if (mode == 0) {
            return "CharMatcher.is('" + BaseCharMatcher.showCharacter(matchChar) + "')";
        }
        return "CharMatcher.isNot('" + BaseCharMatcher.showCharacter(matchChar) + "')";
    }
}
