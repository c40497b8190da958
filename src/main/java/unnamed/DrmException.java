package unnamed;

/**
 * A failure to get a Widevine licence, with a message shown to the user. retryable marks failures
 * that may pass when tried again, such as a busy device or a server error.
 */
public final class DrmException extends Exception {
    public final boolean retryable;

    public DrmException(String message) {
        this(message, false);
    }

    public DrmException(String message, boolean retryable) {
        super(message);
        this.retryable = retryable;
    }
}
