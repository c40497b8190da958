/*
 * Lets a character matcher accept boxed Characters; negate wraps this matcher in an
 * InvertedMatcher.
 */
package unnamed;

public abstract class CharPredicate extends BaseCharMatcher {
    @Override
    public final boolean apply(Object obj) {
        return matches((Character) obj);
    }

    @Override
    public BaseCharMatcher negate() {
        return new InvertedMatcher(this);
    }
}
