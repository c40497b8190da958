package unnamed;

/**
 * Ends the current call with an error: report and fail with a message, report() and
 * reportUnexpected() where a choice over every known case matched none.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    /** Throws an IllegalStateException with the message. */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    /** Same as report(String). */
    public static void fail(String message) {
        report(message);
    }

    /** Throws: no case of a choice that covers every known one matched. */
    public static void report() {
        Branches.unreachable();
    }

    /** Same as report(). */
    public static void reportUnexpected() {
        report();
    }
}
