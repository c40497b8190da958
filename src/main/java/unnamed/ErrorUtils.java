package unnamed;

/**
 * Stops the current operation with an IllegalStateException carrying the message.
 */
public final class ErrorUtils {
    public static void fail(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }
}
