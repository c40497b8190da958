package unnamed;

/**
 * Reads a boxed outcome (see Results): the error of one that failed, else null.
 */
public final class ResultUnwrapper {
    private ResultUnwrapper() {
    }

    public static Throwable exceptionOf(Object value) {
        return Results.exceptionOrNull(value);
    }

    public static Throwable unwrapError(Object value) {
        return Results.exceptionOrNull(value);
    }
}
