package unnamed;

/**
 * Hands a decoder's audio to the alignment run held in holder: kind 0 for the stream being
 * aligned, any other kind for the reference (primary) stream. Nothing is passed on once the
 * holder is empty.
 */
public final class DecoderListener {
    public final ResultHolder holder;
    public final int kind;

    public DecoderListener(ResultHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    public final void onAudio(long clock, byte[] pcm, int channels, int frames, int sampleRate) {
        Object value = holder.value;
        if (value instanceof TaskDispatcher) {
            ((TaskDispatcher) value).submit(kind == 0, clock, pcm, channels, frames, sampleRate);
        }
    }
}
