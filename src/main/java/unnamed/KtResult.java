package unnamed;

/** A result handed to a callback: the value, or a Failure that holds the error. */
public final class KtResult {
    public final Object value;

    public KtResult(Object value) {
        this.value = value;
    }

    /** The error of a value that is a Failure, else null. */
    public static Throwable exceptionOrNull(Object value) {
        return Results.exceptionOrNull(value);
    }
}
