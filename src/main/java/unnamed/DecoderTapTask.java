package unnamed;

/**
 * Runs on a decoder's thread: its audio router hands audio to listener from now on (none when
 * listener is null).
 */
public final class DecoderTapTask implements Runnable {
    public final VideoDecoder decoder;
    public final DecoderListener listener;

    public DecoderTapTask(VideoDecoder decoder, DecoderListener listener) {
        this.decoder = decoder;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AudioRouter router = decoder.codecStats;
        if (router != null) {
            router.outputHandler = listener;
        }
    }
}
