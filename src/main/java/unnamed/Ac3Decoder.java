/*
 * Decodes AC3 and E-AC3 audio through the native Ac3Fallback library, on top of a QueueingDecoder
 * that is given pools of four input and four output buffers. A native decoder handle is created on
 * the first decode call, destroyed and recreated when decode is asked to reset, and destroyed in
 * release. Each decode call writes into one shared direct buffer, copies the decoded bytes into
 * the queued output buffer, and records the reported sample rate for that output buffer in the
 * SizedCodecWrapper given to the constructor.
 */
package unnamed;

import io.dalvitor.Ac3Fallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;

public final class Ac3Decoder extends QueueingDecoder {
    /**
     * Holds 13 when the format's MIME type is exactly audio/ac3 and 14 for any other type; it is
     * only read as the argument to Ac3Fallback.createDecoder.
     */
    public final int channelCount;
    public final ByteBuffer outputBuffer;
    public final int sampleRate;
    public final SizedCodecWrapper format;
    /**
     * Zero means no native decoder exists; each destroy call is followed by resetting this to
     * zero, so a handle is not destroyed twice.
     */
    public long nativeHandle;

    public Ac3Decoder(Format format, SizedCodecWrapper sizedCodecWrapper) {
        super(new DecoderInputBuffer2[4], new SimpleDecoderOutputBuffer[4]);
        format.getClass();
        sizedCodecWrapper.getClass();
        this.format = sizedCodecWrapper;
        Integer sampleRateHint = format.sampleRate;
        // A non-positive rate in the format counts as unknown, so sampleRate falls back to 48000.
        if (sampleRateHint.intValue() <= 0) {
            sampleRateHint = null;
        }
        this.sampleRate = sampleRateHint != null ? sampleRateHint.intValue() : 48000;
        int codecType = StringUtils3.areEqual(format.sampleMimeType, "audio/ac3") ? 13 : 14;
        this.channelCount = codecType;
        // One direct buffer receives the output of every decode call and is reused, not allocated
        // per frame.
        this.outputBuffer = ByteBuffer.allocateDirect(24576);
        this.setBufferFlags(4096);
    }

    @Override
    public final void release() {
        super.release();
        long handle = this.nativeHandle;
        if (handle != 0L) {
            Ac3Fallback.destroy(handle);
            this.nativeHandle = 0L;
        }
    }

    @Override
    public final DecoderInputBuffer2 createInputBuffer() {
        return new DecoderInputBuffer2(2);
    }

    @Override
    public final String getName() {
        return "AC3 / E-AC3 软件解码 · 立体声输出";
    }

    @Override
    public final DecoderOutputBuffer createOutputBuffer() {
        return new SimpleDecoderOutputBuffer(new MultiTargetHandler(0, this));
    }

    @Override
    public final DecoderException createException(Throwable e) {
        return new DecoderException("杜比音频软解失败", e);
    }

    @Override
    public final DecoderException decode(DecoderInputBuffer2 inputBuffer, DecoderOutputBuffer outputBuffer, boolean reset) {
        // Decode an AC3/E-AC3 chunk using the nativeHandle.
        SimpleDecoderOutputBuffer simpleOutputBuffer = (SimpleDecoderOutputBuffer) outputBuffer;

        // 1. If a reset is requested, destroy the existing decoder
        if (reset) {
            long handle = this.nativeHandle;
            if (handle != 0L) {
                Ac3Fallback.destroy(handle);
                this.nativeHandle = 0L;
            }
        }

        // 2. Ensure handle exists, create if needed
        long handle = this.nativeHandle;
        if (handle == 0L) {
            long created = Ac3Fallback.createDecoder(this.channelCount);
            Long createdHandle = created;
            if (created == 0L) {
                createdHandle = null;
            }
            // A zero handle means creation failed; the error is returned rather than thrown and
            // nativeHandle stays zero, so the next decode call tries again.
            if (createdHandle == null) {
                return new DecoderException("杜比音频软解建不起来");
            }
            handle = createdHandle;
            this.nativeHandle = handle;
        }

        // 3. Decode the input data into the persistent output buffer
        ByteBuffer data = inputBuffer.data;
        if (data != null) {
            int position = data.position();
            int remaining = data.remaining();
            ByteBuffer outputBuffer2 = this.outputBuffer;
            outputBuffer2.getClass();
            // Low 32 bits: decoded byte count; high 32 bits: sample rate
            long result = Ac3Fallback.decode(handle, data, position, remaining, outputBuffer2);
            if (result < 0L) {
                return new DecoderException("杜比音频软解失败");
            }
            int size = (int) result;
            // Nothing is copied when the decoder produced no bytes or the input is before the seek
            // target; the output buffer only gets its m flag set.
            if (size == 0 || !isAtOrAfterSeekTime(inputBuffer.timeUs)) {
                simpleOutputBuffer.m = true;
                return null;
            }
            ByteBuffer byteBufferPrepareBuffer = simpleOutputBuffer.ensureCapacity(size, inputBuffer.timeUs);
            byteBufferPrepareBuffer.getClass();
            ((Buffer) this.outputBuffer).position(0).limit(size);
            byteBufferPrepareBuffer.put(this.outputBuffer);
            ((Buffer) byteBufferPrepareBuffer).position(0).limit(size);
            int rate = (int) (result >>> 32);
            // Example: a result of (48000 << 32) | 6144 gives size 6144 and rate 48000, which is
            // recorded; a rate outside 8000 to 192000 inclusive is not recorded.
            if (8000 <= rate && rate < 192001) {
                SizedCodecWrapper sizedCodecWrapper = this.format;
                sizedCodecWrapper.getClass();
                sizedCodecWrapper.pendingFrameCount = rate;
                Map<ByteBuffer, Integer> bufferSizes = sizedCodecWrapper.bufferSizes;
                bufferSizes.getClass();
                bufferSizes.put(byteBufferPrepareBuffer, Integer.valueOf(rate));
            }
        }
        return null;
    }
}
