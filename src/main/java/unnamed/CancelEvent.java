package unnamed;

/**
 * The decoder reports that playback was cancelled.
 */
public final class CancelEvent extends BaseKey {
    public static final CancelEvent INSTANCE = new CancelEvent();

    private CancelEvent() {
    }
}
