/*
 * Wraps a MediaCodec AAC encoder and turns its output into ADTS frames. feedInput copies 4096
 * bytes from pcmBuffer into one codec input buffer, draining output while it waits for a free
 * input slot. drainOutput prefixes each encoded payload with a 7-byte header and hands the frame,
 * its length and a 90 kHz timestamp to the callback. Both methods share bufferInfo, adtsFrame,
 * lastTimestamp and the counters.
 */
package unnamed;

import android.media.MediaCodec;

import io.dalvitor.Ac3Fallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AdtsAudioEncoder {
    public static final int[] sampleRates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
    public static final SynchronizedLazy startupLazy = new SynchronizedLazy(new StartupTask(7));

    public final long handle;
    public final ByteBuffer largeDirectBuffer;
    public final ByteBuffer smallDirectBuffer;
    public final byte[] pcmBuffer;

    public int mode;
    public final MediaCodec.BufferInfo bufferInfo;
    public byte[] adtsFrame;
    public long lastTimestamp;
    public int queuedInputs;
    public int pendingOutput;
    public int droppedInputs;
    public MediaCodec codec;
    public boolean started;
    public int sampleRate;
    public boolean released;

    public AdtsAudioEncoder(boolean highBitrate) {
        this.handle = Ac3Fallback.createDecoder(highBitrate ? 14 : 13);
        this.largeDirectBuffer = ByteBuffer.allocateDirect(65536);
        this.smallDirectBuffer = ByteBuffer.allocateDirect(24576);
        this.pcmBuffer = new byte[28672];
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.adtsFrame = new byte[4103];
        this.lastTimestamp = -1L;
    }

    /**
     * Makes at most 16 dequeue attempts, and format or buffer-change results also use one. Any
     * other negative result ends the loop early.
     */
    public final void drainOutput(MediaCodec codec, TriFunction output) {
        for (int i = 0; i < 16; i++) {
            MediaCodec.BufferInfo info = this.bufferInfo;
            int result = codec.dequeueOutputBuffer(info, 0L);
            if (result == -3 || result == -2) continue;
            if (result < 0) return;
            ByteBuffer buffer = null;
            try {
                // Codec-config buffers (flag 2) and empty buffers are not copied, but the finally
                // block still releases them.
                if ((info.flags & 2) == 0 && info.size > 0) {
                    buffer = codec.getOutputBuffer(result);
                }
                // presentation time in 90 kHz ticks, wrapped to 33 bits
                long timestamp = (long)(info.presentationTimeUs * 9L / 100L & 0x1FFFFFFFFL);
                // A frame whose tick value equals the previous one is not emitted.
                if (buffer != null && timestamp != this.lastTimestamp) {
                    this.lastTimestamp = timestamp;
                    // The ADTS length field counts the header. For example, a 300-byte payload
                    // gives 307, split into 13 bits across bytes 3 to 5: 0x80, 0x26, 0x7F.
                    int frameSize = 7 + info.size;
                    byte[] frame = this.adtsFrame;
                    if (frame.length < frameSize) {
                        frame = new byte[frameSize];
                        this.adtsFrame = frame;
                    }
                    int sampleRateIndex = ArrayUtils.indexOf(sampleRates, this.sampleRate);
                    // 7-byte ADTS header: AAC LC, two channels, no CRC
                    frame[0] = (byte)-1;
                    frame[1] = (byte)-15;
                    frame[2] = (byte)(0x40 | sampleRateIndex << 2);
                    frame[3] = (byte)(0x80 | frameSize >> 11);
                    frame[4] = (byte)(frameSize >> 3 & 0xFF);
                    frame[5] = (byte)(0x1F | (frameSize & 7) << 5);
                    frame[6] = (byte)-4;
                    ((Buffer) buffer).position(info.offset);
                    ((Buffer) buffer).limit(info.offset + info.size);
                    // The frame grows on demand and is then reused. The callback must copy the
                    // bytes it keeps, because the next frame overwrites them.
                    buffer.get(this.adtsFrame, 7, info.size);
                    output.apply(this.adtsFrame, frameSize, timestamp);
                }
            } finally {
                codec.releaseOutputBuffer(result, false);
            }
        }
    }

    /**
     * The timestamp is read as 90 kHz ticks and converted to microseconds: 90000 becomes 1000000.
     * pcmOffset + 4096 must not exceed 28672.
     */
    public final void feedInput(MediaCodec codec, int pcmOffset, long timestampUs, TriFunction output) {
        int inputIndex = codec.dequeueInputBuffer(0L);
        int retries = 0;
        // Up to ten rounds of draining and then waiting 20 ms each, so a full input queue can
        // empty.
        while (inputIndex < 0 && retries < 10) {
            this.drainOutput(codec, output);
            inputIndex = codec.dequeueInputBuffer(20000L);
            retries++;
        }

        if (inputIndex < 0) {
            this.droppedInputs += 1;
        } else {
            ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
            if (inputBuffer == null || inputBuffer.capacity() < 4096) {
                // An empty buffer is queued so the unusable slot goes back to the codec.
                codec.queueInputBuffer(inputIndex, 0, 0, 0L, 0);
                this.droppedInputs += 1;
            } else {
                ((Buffer) inputBuffer).clear();
                inputBuffer.put(this.pcmBuffer, pcmOffset, 4096);
                codec.queueInputBuffer(inputIndex, 0, 4096, timestampUs * 100L / 9L, 0);
                this.queuedInputs += 1;
            }
        }
    }

    public final boolean isReady() {
        return this.handle != 0L && !this.released;
    }
}
