package unnamed;

/**
 * Reads a result that is either a value or a Failure.
 */
public final class ResultErrorReader {

    private ResultErrorReader() {
    }

    /** The error of a failed result, or null for a value. */
    public static Throwable a(Object result) {
        return result instanceof Failure ? ((Failure) result).error : null;
    }
}
