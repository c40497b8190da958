/*
 * Base class for PCM audio filters that keeps the format bookkeeping and output-buffer handoff, so
 * subclasses supply only onConfigure and the optional on* hooks. configure stores the requested
 * input format and asks onConfigure for the output format, and the filter counts as active only
 * when that output is set. A subclass writes results into a reusable direct buffer obtained from
 * replaceOutputBuffer, and getOutput hands that buffer over once. flush copies the configured
 * formats into the last* fields and clears the end-of-stream flag, while reset returns every field
 * to NOT_SET or the empty buffer. Each final lifecycle method calls its hook last, so hooks see
 * the updated state.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseAudioProcessor implements AudioFilter {
    public ByteBuffer buffer;
    /**
     * Either EMPTY_BUFFER or the same object as buffer; isEnded compares by identity against
     * EMPTY_BUFFER, so pending output must never be left as some other empty buffer.
     */
    public ByteBuffer outputBuffer = AudioFilter.EMPTY_BUFFER;
    public PcmAudioFormat inputFormat;
    public PcmAudioFormat outputFormat;
    /**
     * The last* pair changes only in flush and reset, so it holds the formats in force since the
     * last flush even after configure has changed inputFormat and outputFormat.
     */
    public PcmAudioFormat lastInputFormat;
    public PcmAudioFormat lastOutputFormat;
    public boolean inputEnded;

    public BaseAudioProcessor() {
        PcmAudioFormat notSet = PcmAudioFormat.NOT_SET;
        this.inputFormat = notSet;
        this.outputFormat = notSet;
        this.lastInputFormat = notSet;
        this.lastOutputFormat = notSet;
        this.buffer = AudioFilter.EMPTY_BUFFER;
    }

    @Override // unnamed.AudioFilter
    public final PcmAudioFormat configure(PcmAudioFormat audioFormat) throws UnsupportedFormatException {
        this.inputFormat = audioFormat;
        this.outputFormat = onConfigure(audioFormat);
        // When onConfigure returns NOT_SET, isActive is false and callers get NOT_SET back.
        return isActive() ? this.outputFormat : PcmAudioFormat.NOT_SET;
    }

    public void onFlush() {
    }

    public void onQueueEndOfStream() {
    }

    public void onReset() {
    }

    public abstract PcmAudioFormat onConfigure(PcmAudioFormat audioFormat) throws UnsupportedFormatException;

    public final ByteBuffer replaceOutputBuffer(int size) {
        // Reuse the direct buffer when it is large enough
        if (this.buffer.capacity() < size) {
            // Grows only when needed: with capacity 4096, a request for 8192 allocates a new
            // 8192-byte native-order buffer, while a request for 1024 reuses the old one after
            // clear() resets position to 0 and limit to capacity.
            this.buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            ((Buffer) this.buffer).clear();
        }
        this.outputBuffer = this.buffer;
        return this.outputBuffer;
    }

    @Override // unnamed.AudioFilter
    public final void flush() {
        this.outputBuffer = AudioFilter.EMPTY_BUFFER;
        this.inputEnded = false;
        // Makes the formats chosen by the latest configure the ones in effect.
        this.lastInputFormat = this.inputFormat;
        this.lastOutputFormat = this.outputFormat;
        onFlush();
    }

    @Override // unnamed.AudioFilter
    public boolean isActive() {
        return this.outputFormat != PcmAudioFormat.NOT_SET;
    }

    @Override // unnamed.AudioFilter
    public boolean isEnded() {
        // True only after queueEndOfStream and once any pending output has been taken by getOutput
        // or was never produced.
        return this.inputEnded && this.outputBuffer == AudioFilter.EMPTY_BUFFER;
    }

    @Override // unnamed.AudioFilter
    public final void queueEndOfStream() {
        this.inputEnded = true;
        onQueueEndOfStream();
    }

    @Override // unnamed.AudioFilter
    public final void reset() {
        this.outputBuffer = AudioFilter.EMPTY_BUFFER;
        this.inputEnded = false;
        this.inputFormat = PcmAudioFormat.NOT_SET;
        this.outputFormat = PcmAudioFormat.NOT_SET;
        this.lastInputFormat = PcmAudioFormat.NOT_SET;
        this.lastOutputFormat = PcmAudioFormat.NOT_SET;
        this.buffer = AudioFilter.EMPTY_BUFFER;
        onReset();
    }

    @Override // unnamed.AudioFilter
    public ByteBuffer getOutput() {
        ByteBuffer byteBuffer = this.outputBuffer;
        // A second call without new output returns EMPTY_BUFFER, so each produced buffer is handed
        // out only once.
        this.outputBuffer = AudioFilter.EMPTY_BUFFER;
        return byteBuffer;
    }
}
