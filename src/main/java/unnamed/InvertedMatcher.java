package unnamed;

/**
 * Matches exactly the chars that the wrapped matcher does not.
 */
public final class InvertedMatcher extends CharSetMatcher {
    public InvertedMatcher(BaseCharMatcher matcher) {
        super(matcher);
    }
}
