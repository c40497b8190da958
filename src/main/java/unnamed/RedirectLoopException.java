package unnamed;

/**
 * Following the redirect rules led back to an address already visited.
 */
public final class RedirectLoopException extends RuntimeException {
    public RedirectLoopException(String message) {
        super(message);
    }
}
