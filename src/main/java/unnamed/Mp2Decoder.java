/*
 * Decodes MP2 audio through a native handle within the queueing decoder framework, using 16 input
 * and 16 output buffers. Channel count and sample rate come from the format and default to 2 and
 * 48000 when not positive. decode creates the handle lazily, drops it when b is true, writes
 * 16-bit PCM into the output and remixes it to the configured channel count. release frees the
 * handle.
 */
package unnamed;

import io.dalvitor.Native;

import java.nio.ByteBuffer;

public final class Mp2Decoder extends QueueingDecoder {
    public long nativeHandle;
    public final int channelCount;
    public final int sampleRate;

    public Mp2Decoder(Format format) {
        super(new DecoderInputBuffer[16], new SimpleDecoderOutputBuffer[16]);
        Integer num;
        num = (format.channelCount > 0 ? format.channelCount : null);
        channelCount = num != null ? num : 2;
        Integer num2;
        num2 = (format.sampleRate > 0 ? format.sampleRate : null);
        sampleRate = num2 != null ? num2 : 48000;
        final int n = format.maxInputSize;
        // An unset max input size (-1) falls back to 4096.
        this.setBufferFlags(n != -1 ? n : 4096);
    }

    @Override
    public final void release() {
        super.release();
        final long nativeHandle = this.nativeHandle;
        // Zeroed after freeing so a later decode creates a new handle instead of reusing this one.
        if (nativeHandle != 0L) {
            Native.flushHandle(nativeHandle);
            this.nativeHandle = 0L;
        }
    }

    @Override
    public final DecoderInputBuffer createInputBuffer() {
        return new DecoderInputBuffer(2);
    }

    @Override
    public final String getName() {
        return "内核解码";
    }

    @Override
    public final DecoderOutputBuffer createOutputBuffer() {
        return new SimpleDecoderOutputBuffer(new MultiTargetHandler(19, this));
    }

    @Override
    public final Mp2DecoderException createException(Throwable th) {
        return new Mp2DecoderException("MP2 解码出错", th);
    }

    /**
     * When b is true the old handle is freed and a new one created before this buffer. Returns an
     * exception only when the handle cannot be created, and otherwise null; input with no data
     * leaves the output untouched.
     */
    @Override
    public final Mp2DecoderException decode(DecoderInputBuffer2 decoderInputBuffer, DecoderOutputBuffer decoderOutputBuffer, boolean b) {
        final SimpleDecoderOutputBuffer simpleDecoderOutputBuffer = (SimpleDecoderOutputBuffer)decoderOutputBuffer;
        if (b) {
            final long nativeHandle = this.nativeHandle;
            if (nativeHandle != 0L) {
                Native.flushHandle(nativeHandle);
                this.nativeHandle = 0L;
            }
        }
        if (this.nativeHandle == 0L) {
            // A zero handle means creation failed.
            final long handle = Native.readTimestamp();
            Long value;
            if (handle != 0L) {
                value = handle;
            } else {
                value = null;
            }
            if (value == null) {
                return new Mp2DecoderException("MP2 解码器创建失败");
            }
            this.nativeHandle = value;
        }
        final ByteBuffer data = decoderInputBuffer.data;
        if (data == null) {
            return null;
        }
        // Reserves 4608 * 4 = 18432 bytes, stamped with the input buffer's time.
        final ByteBuffer ensureCapacity = simpleDecoderOutputBuffer.ensureCapacity(4608 * 4, decoderInputBuffer.timeUs);
        final int transferBuffers = Native.transferBuffers(this.nativeHandle, data, data.position(), data.remaining(), ensureCapacity);
        // Output before the seek target, or a call that decodes nothing, is marked to be skipped.
        if (transferBuffers != 0 && this.isAtOrAfterSeekTime(decoderInputBuffer.timeUs)) {
            // Low 4 bits: decoded channel count; the rest: samples per channel.
            final int n = transferBuffers & 0xF;
            final int n2 = transferBuffers >> 4;
            ensureCapacity.position(0);
            final int channelCount = this.channelCount;
            // For example, result 0x481 means 1 channel and 0x48 = 72 samples; with channelCount 2
            // each sample is copied to both slots and the limit becomes 72 * 2 * 2 = 288 bytes.
            if (n != channelCount) {
                // Remix in place; walk backwards when upmixing so unread frames are not overwritten.
                for (int i = 0; i < n2; ++i) {
                    int n3;
                    if (channelCount > n) {
                        n3 = n2 - 1 - i;
                    }
                    else {
                        n3 = i;
                    }
                    int shortN = 0;
                    for (int j = 0; j < n; ++j) {
                        shortN += ensureCapacity.getShort((n3 * n + j) * 2);
                    }
                    int short1;
                    // Upmixing copies the first source channel to every output channel, and
                    // downmixing averages all source channels with integer division.
                    if (channelCount > n) {
                        short1 = ensureCapacity.getShort(n3 * n * 2);
                    }
                    else {
                        short1 = shortN / n;
                    }
                    for (int k = 0; k < channelCount; ++k) {
                        ensureCapacity.putShort((n3 * channelCount + k) * 2, (short)short1);
                    }
                }
            }
            ensureCapacity.limit(n2 * channelCount * 2);
        }
        else {
            simpleDecoderOutputBuffer.m = true;
        }
        return null;
    }
}
