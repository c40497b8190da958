package unnamed;

/**
 * The audio output can't be set up for a format.
 */
public final class SinkSetupException extends Exception {
    public final Format format;

    public SinkSetupException(String message, Format format) {
        super(message);
        this.format = format;
    }

    public SinkSetupException(Throwable cause, Format format) {
        super(cause);
        this.format = format;
    }
}
