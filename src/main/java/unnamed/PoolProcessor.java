package unnamed;

import java.nio.ByteBuffer;

/**
 * The processor the renderers factory puts in front of its output on the special audio path:
 * 16-bit PCM passes through it unchanged, copied into its own output buffer.
 */
public final class PoolProcessor extends BaseAudioProcessor implements AudioProcessor {
    public final ByteBufferPool owner;

    public PoolProcessor(ByteBufferPool owner) {
        this.owner = owner;
    }

    @Override
    public PcmAudioFormat onConfigure(PcmAudioFormat audioFormat) throws UnsupportedFormatException {
        if (audioFormat.encoding != 2) {
            throw new UnsupportedFormatException("Unhandled input format:", audioFormat);
        }
        return audioFormat;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int remaining = inputBuffer.remaining();
        if (remaining == 0) {
            return;
        }
        ByteBuffer output = replaceOutputBuffer(remaining);
        output.put(inputBuffer);
        output.flip();
    }
}
