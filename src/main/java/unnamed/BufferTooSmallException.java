package unnamed;

/**
 * A buffer that may not grow is too small for the data to be put in it.
 */
public final class BufferTooSmallException extends IllegalStateException {
    public BufferTooSmallException(String message) {
        super(message);
    }
}
