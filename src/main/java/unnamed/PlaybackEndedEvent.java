package unnamed;

/**
 * The stream has played to its end. Shared instance: use INSTANCE.
 */
public final class PlaybackEndedEvent extends BaseKey {
    public static final PlaybackEndedEvent INSTANCE = new PlaybackEndedEvent();

    private PlaybackEndedEvent() {
    }
}
