package unnamed;

/**
 * Mirrors the three DecoderException constructors: message, message with cause, and cause alone.
 */
public final class AppException extends DecoderException {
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
