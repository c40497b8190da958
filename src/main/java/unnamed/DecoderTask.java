package unnamed;

/**
 * A decoder-thread task that PlayerTask3 runs under another name: value and kind mean the same
 * (kind 2: the handoff surface for this index never came, so the decoder falls back to a single
 * surface).
 */
public final class DecoderTask implements Runnable {
    public final VideoDecoder decoder;
    public final int value;
    public final int kind;

    public DecoderTask(VideoDecoder decoder, int value, int kind) {
        this.decoder = decoder;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        new PlayerTask3(decoder, value, kind).run();
    }
}
