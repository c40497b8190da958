package unnamed;

/**
 * Int ranges with an exclusive end.
 */
public final class IntRanges {
    /** start up to, not including, end; empty when end <= start. */
    public static IntRange range(int start, int end) {
        return new IntRange(start, end - 1, 1);
    }
}
