package unnamed;

/**
 * A playback error that may pass (a transient decoder failure, a server error): playback stops with
 * the message, as for any StopEvent.
 */
public final class ErrorNotice extends StopEvent {
    public ErrorNotice(String message) {
        super(message);
    }
}
