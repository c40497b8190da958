package unnamed;

/**
 * Results.exceptionOrNull under the name the channel store uses.
 */
public final class ResultUtil {
    /** The failure's exception, or null for a successful value. */
    public static Throwable errorOf(Object value) {
        return Results.exceptionOrNull(value);
    }
}
