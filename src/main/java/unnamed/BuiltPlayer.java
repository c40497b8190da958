package unnamed;

/**
 * The audio output a PlayerBuilder2 builds.
 */
public final class BuiltPlayer extends AudioOutput {
    public BuiltPlayer(PlayerBuilder2 builder) {
        super(builder);
    }
}
