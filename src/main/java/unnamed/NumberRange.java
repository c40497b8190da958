package unnamed;

/**
 * IntRange under the name the text search uses.
 */
public final class NumberRange extends IntRange {
    public NumberRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
