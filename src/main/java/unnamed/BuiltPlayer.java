package unnamed;

/**
 * The audio output a AudioOutputBuilder builds.
 */
public final class BuiltPlayer extends AudioOutput {
    public BuiltPlayer(AudioOutputBuilder builder) {
        super(builder);
    }
}
