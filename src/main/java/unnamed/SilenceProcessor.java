package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Skips silence in 16-bit PCM audio once enabled. Audio whose samples stay at or below the
 * threshold for at least the minimum duration counts as silence; it is dropped except for a short
 * padding kept on each side of it. Disabled, the processor is inactive and passes nothing.
 */
public final class SilenceProcessor extends BaseAudioProcessor {
    private static final long MINIMUM_SILENCE_DURATION_US = 150000;
    private static final long PADDING_SILENCE_US = 20000;
    private static final short SILENCE_THRESHOLD_LEVEL = 1024;

    private static final int STATE_NOISY = 0;
    private static final int STATE_MAYBE_SILENT = 1;
    private static final int STATE_SILENT = 2;

    /** The state: noisy (0), maybe silent (1) or silent (2). */
    public int inputFrames;
    /** Bytes held in lastTimestampUs while it is not yet known whether they are silence. */
    public int silentFrames;
    /** Bytes of padding kept on each side of a silence. */
    public int outputFrames;
    /** Audio that may be silence, held until the minimum duration decides it. */
    public byte[] lastTimestampUs;
    /** The last padding of the current silence, output when noise comes back. */
    public byte[] pendingTimestampUs;
    public boolean enabled;
    public boolean hasOutputNoise;
    public long skippedFrames;
    private int bytesPerFrame;

    public SilenceProcessor() {
        this.lastTimestampUs = Bundles.EMPTY_BYTE_ARRAY;
        this.pendingTimestampUs = Bundles.EMPTY_BYTE_ARRAY;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public PcmAudioFormat onConfigure(PcmAudioFormat inputAudioFormat) throws UnsupportedFormatException {
        if (inputAudioFormat.encoding != 2) {
            throw new UnsupportedFormatException(inputAudioFormat);
        }
        return this.enabled ? inputAudioFormat : PcmAudioFormat.NOT_SET;
    }

    @Override
    public boolean isActive() {
        return this.enabled;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        while (inputBuffer.hasRemaining() && !this.outputBuffer.hasRemaining()) {
            switch (this.inputFrames) {
                case STATE_NOISY:
                    processNoisy(inputBuffer);
                    break;
                case STATE_MAYBE_SILENT:
                    processMaybeSilence(inputBuffer);
                    break;
                default:
                    processSilence(inputBuffer);
                    break;
            }
        }
    }

    @Override
    public void onQueueEndOfStream() {
        if (this.silentFrames > 0) {
            output(this.lastTimestampUs, this.silentFrames);
        }
        if (!this.hasOutputNoise) {
            this.skippedFrames += this.outputFrames / this.bytesPerFrame;
        }
    }

    @Override
    public void onFlush() {
        if (this.enabled) {
            this.bytesPerFrame = this.inputFormat.bytesPerFrame;
            int maybeSilenceBufferSize = durationUsToFrames(MINIMUM_SILENCE_DURATION_US) * this.bytesPerFrame;
            if (this.lastTimestampUs.length != maybeSilenceBufferSize) {
                this.lastTimestampUs = new byte[maybeSilenceBufferSize];
            }
            this.outputFrames = durationUsToFrames(PADDING_SILENCE_US) * this.bytesPerFrame;
            if (this.pendingTimestampUs.length != this.outputFrames) {
                this.pendingTimestampUs = new byte[this.outputFrames];
            }
        }
        this.inputFrames = STATE_NOISY;
        this.skippedFrames = 0;
        this.silentFrames = 0;
        this.hasOutputNoise = false;
    }

    @Override
    public void onReset() {
        this.enabled = false;
        this.outputFrames = 0;
        this.lastTimestampUs = Bundles.EMPTY_BYTE_ARRAY;
        this.pendingTimestampUs = Bundles.EMPTY_BYTE_ARRAY;
    }

    /** Outputs audio up to the last noise of at most one maybe-silence buffer's worth. */
    private void processNoisy(ByteBuffer inputBuffer) {
        int limit = inputBuffer.limit();
        inputBuffer.limit(Math.min(limit, inputBuffer.position() + this.lastTimestampUs.length));
        int noiseLimit = findNoiseLimit(inputBuffer);
        if (noiseLimit == inputBuffer.position()) {
            this.inputFrames = STATE_MAYBE_SILENT;
        } else {
            inputBuffer.limit(noiseLimit);
            output(inputBuffer);
        }
        inputBuffer.limit(limit);
    }

    private void processMaybeSilence(ByteBuffer inputBuffer) {
        int limit = inputBuffer.limit();
        int noisePosition = findNoisePosition(inputBuffer);
        int maybeSilenceInputSize = noisePosition - inputBuffer.position();
        int maybeSilenceBufferRemaining = this.lastTimestampUs.length - this.silentFrames;
        if (noisePosition < limit && maybeSilenceInputSize < maybeSilenceBufferRemaining) {
            // Noise came back before the minimum duration: what was held is output after all.
            output(this.lastTimestampUs, this.silentFrames);
            this.silentFrames = 0;
            this.inputFrames = STATE_NOISY;
        } else {
            int bytesToWrite = Math.min(maybeSilenceInputSize, maybeSilenceBufferRemaining);
            inputBuffer.limit(inputBuffer.position() + bytesToWrite);
            inputBuffer.get(this.lastTimestampUs, this.silentFrames, bytesToWrite);
            this.silentFrames += bytesToWrite;
            if (this.silentFrames == this.lastTimestampUs.length) {
                if (this.hasOutputNoise) {
                    output(this.lastTimestampUs, this.outputFrames);
                    this.skippedFrames += (this.silentFrames - this.outputFrames * 2) / this.bytesPerFrame;
                } else {
                    this.skippedFrames += (this.silentFrames - this.outputFrames) / this.bytesPerFrame;
                }
                updatePaddingBuffer(inputBuffer, this.lastTimestampUs, this.silentFrames);
                this.silentFrames = 0;
                this.inputFrames = STATE_SILENT;
            }
            inputBuffer.limit(limit);
        }
    }

    private void processSilence(ByteBuffer inputBuffer) {
        int limit = inputBuffer.limit();
        int noisyPosition = findNoisePosition(inputBuffer);
        inputBuffer.limit(noisyPosition);
        this.skippedFrames += inputBuffer.remaining() / this.bytesPerFrame;
        updatePaddingBuffer(inputBuffer, this.pendingTimestampUs, this.outputFrames);
        if (noisyPosition < limit) {
            output(this.pendingTimestampUs, this.outputFrames);
            this.inputFrames = STATE_NOISY;
            inputBuffer.limit(limit);
        }
    }

    private void output(byte[] data, int length) {
        replaceOutputBuffer(length).put(data, 0, length).flip();
        if (length > 0) {
            this.hasOutputNoise = true;
        }
    }

    private void output(ByteBuffer data) {
        int length = data.remaining();
        replaceOutputBuffer(length).put(data).flip();
        if (length > 0) {
            this.hasOutputNoise = true;
        }
    }

    /** Keeps the last padding's worth of audio: the end of buffer's size bytes, then all of input. */
    private void updatePaddingBuffer(ByteBuffer input, byte[] buffer, int size) {
        int fromInputSize = Math.min(input.remaining(), this.outputFrames);
        int fromBufferSize = this.outputFrames - fromInputSize;
        System.arraycopy(buffer, size - fromBufferSize, this.pendingTimestampUs, 0, fromBufferSize);
        input.position(input.limit() - fromInputSize);
        input.get(this.pendingTimestampUs, fromBufferSize, fromInputSize);
    }

    private int durationUsToFrames(long durationUs) {
        return (int) ((durationUs * this.inputFormat.sampleRate) / 1000000L);
    }

    /** The start of the first frame with a sample above the threshold, or the limit. */
    private int findNoisePosition(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = buffer.position(); i < buffer.limit(); i += 2) {
            if (Math.abs(buffer.getShort(i)) > SILENCE_THRESHOLD_LEVEL) {
                return this.bytesPerFrame * (i / this.bytesPerFrame);
            }
        }
        return buffer.limit();
    }

    /** The end of the last frame with a sample above the threshold, or the position. */
    private int findNoiseLimit(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = buffer.limit() - 2; i >= buffer.position(); i -= 2) {
            if (Math.abs(buffer.getShort(i)) > SILENCE_THRESHOLD_LEVEL) {
                return this.bytesPerFrame * (i / this.bytesPerFrame) + this.bytesPerFrame;
            }
        }
        return buffer.position();
    }
}
