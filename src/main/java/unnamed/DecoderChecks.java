package unnamed;

/**
 * Checks of a decoder's state (v) and arguments (k).
 */
public final class DecoderChecks {
    private DecoderChecks() {
    }

    /** Same as Assertions.checkState(boolean). */
    public static void v(boolean expression) {
        Assertions.checkState(expression);
    }

    /** Same as Assertions.requireTrue(boolean). */
    public static void k(boolean expression) {
        Assertions.requireTrue(expression);
    }
}
