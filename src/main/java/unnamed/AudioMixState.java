package unnamed;

/**
 * The state of an audio mix shown with this player: whether the mix keeps this player muted.
 */
public final class AudioMixState {
    public volatile boolean muted;
}
