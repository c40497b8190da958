package unnamed;

/**
 * The video renderer, built from the settings its holder collected (codec selector, adapter
 * factory, joining time, event handler and listener, frame drop count).
 */
public final class VideoRenderer extends PlainRenderer {
    public final PlaybackHolder settings;

    public VideoRenderer(PlaybackHolder settings) {
        super(2);
        this.settings = settings;
    }
}
