package unnamed;

/**
 * The states of Duration under the names some callers use.
 */
public final class DurationConstants {
    public static final Duration CONNECTING = Duration.CONNECTING;
    public static final Duration READY = Duration.READY;
    public static final Duration DELAYED = Duration.DELAYED;

    private DurationConstants() {
    }
}
