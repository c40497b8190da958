package unnamed;

/** The audio-video mix set up for the player. */
public final class MixConfig {

    /** A mix pairs only with a VideoDecoder (AlignmentController.attachSource). */
    public final boolean supports(PlaybackCallback player) {
        return player instanceof VideoDecoder;
    }
}
