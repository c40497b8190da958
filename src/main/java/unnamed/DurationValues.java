package unnamed;

/**
 * The starting state of a Duration under the names some callers use: connecting to the sound.
 */
public final class DurationValues {
    public static final Duration DEFAULT = Duration.CONNECTING;
    public static final Duration ZERO = Duration.CONNECTING;

    private DurationValues() {
    }
}
