package unnamed;

/**
 * The decoder reports that playback was cancelled.
 */
public final class CancelEvent {
    public static final CancelEvent INSTANCE = new CancelEvent();

    private CancelEvent() {
    }
}
