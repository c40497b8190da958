package unnamed;

/**
 * Processing a video frame for output failed.
 */
public final class FrameProcessingException extends Exception {
    public FrameProcessingException(Throwable cause) {
        super(cause);
    }
}
