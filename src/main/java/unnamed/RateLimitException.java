package unnamed;

/**
 * The translation service answered with an error status; body is the detail it sent, if any.
 */
public final class RateLimitException extends TranslateException {
    public final String body;
    public final int status;

    public RateLimitException(String body, int status) {
        this.body = body;
        this.status = status;
    }
}
