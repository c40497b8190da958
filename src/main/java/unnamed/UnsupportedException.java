package unnamed;

/**
 * Thrown where the code meets a case it has no branch for, or when starting a component failed
 * (the cause is kept).
 */
public final class UnsupportedException extends RuntimeException {

    public UnsupportedException() {
        super();
    }

    public UnsupportedException(Throwable cause) {
        super(cause);
    }
}
