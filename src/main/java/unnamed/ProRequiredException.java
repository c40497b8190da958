package unnamed;

/**
 * A native error answer that carries a true "pro" flag: the call needs the Pro licence.
 */
public final class ProRequiredException extends RuntimeException {
    public ProRequiredException(String message) {
        super(message);
    }
}
