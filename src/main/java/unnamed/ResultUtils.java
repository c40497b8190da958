package unnamed;

/**
 * Results.exceptionOrNull under the name the profile build uses.
 */
public final class ResultUtils {
    /** The failure's exception, or null for a successful value. */
    public static Throwable exceptionOrNull(Object value) {
        return Results.exceptionOrNull(value);
    }
}
