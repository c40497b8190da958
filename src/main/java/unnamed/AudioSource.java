package unnamed;

/**
 * The listener the player gives its renderers: what the video, audio, text and metadata outputs
 * report goes through it to the player.
 */
public final class AudioSource implements AudioEventListener {
    public final SourceConfig player;

    public AudioSource(SourceConfig player) {
        this.player = player;
    }
}
