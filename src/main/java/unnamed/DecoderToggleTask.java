package unnamed;

/**
 * Runs on a decoder's thread. Kind 1 turns the decoder's audio tap on or off: on, its audio
 * router hands audio to the listener of the clock it follows (the mix state of an alignment);
 * off, it hands audio to no one.
 */
public final class DecoderToggleTask implements Runnable {
    public final VideoDecoder decoder;
    public final boolean enabled;
    public final int kind;

    public DecoderToggleTask(VideoDecoder decoder, boolean enabled, int kind) {
        this.decoder = decoder;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AudioRouter router = decoder.codecStats;
        if (router == null) {
            return;
        }
        SeekRequest clock = decoder.clock;
        router.outputHandler = enabled && clock instanceof MixTimingState ? ((MixTimingState) clock).listener : null;
    }
}
