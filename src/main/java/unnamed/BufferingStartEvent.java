package unnamed;

/**
 * The player has stopped to fill its buffer. Shared instance: use INSTANCE.
 */
public final class BufferingStartEvent extends BaseKey {
    public static final BufferingStartEvent INSTANCE = new BufferingStartEvent();

    private BufferingStartEvent() {
    }
}
