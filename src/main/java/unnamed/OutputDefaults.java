package unnamed;

/**
 * The output capabilities assumed when passthrough is off: 16-bit PCM in stereo only.
 */
public final class OutputDefaults extends PlayerClock {
    public static final OutputDefaults DEFAULT = new OutputDefaults();

    public OutputDefaults() {
        super(PlayerClock.DEFAULT.profiles);
    }
}
