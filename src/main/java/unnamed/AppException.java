package unnamed;

/**
 * Mirrors the three AppException2 constructors: message, message with cause, and cause alone.
 */
public final class AppException extends AppException2 {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
