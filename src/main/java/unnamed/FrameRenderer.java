package unnamed;

/**
 * The image renderer, decoding through decoderFactory.
 */
public final class FrameRenderer extends PlainRenderer {
    public final AudioFocusHelper decoderFactory;

    public FrameRenderer(AudioFocusHelper decoderFactory) {
        super(4);
        this.decoderFactory = decoderFactory;
    }
}
