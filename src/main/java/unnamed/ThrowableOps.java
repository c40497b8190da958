package unnamed;

/**
 * Throwable helpers.
 */
public final class ThrowableOps {
    /** Records exception as suppressed by error, unless both are the same object. */
    public static void addSuppressed(Throwable error, Throwable exception) {
        if (error != exception) {
            error.addSuppressed(exception);
        }
    }
}
