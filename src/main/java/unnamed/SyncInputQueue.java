/*
 * Sends a codec's input buffers straight to its MediaCodec on the calling thread; start, flush,
 * shutdown and release do nothing here and leave the codec untouched.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;

/**
 * Queues a codec's input on the caller's thread, straight into the codec.
 */
public final class SyncInputQueue implements Codec {
    public final MediaCodec codec;

    public SyncInputQueue(MediaCodec codec) {
        this.codec = codec;
    }

    @Override
    public void start() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void queueSecureInputBuffer(int index, SampleCryptoInfo packet, long presentationTimeUs, int flags) {
        // Encrypted samples are also read from byte 0; the platform CryptoInfo held in packet
        // describes their encrypted ranges.
        codec.queueSecureInputBuffer(index, 0, packet.platformInfo, presentationTimeUs, flags);
    }

    @Override
    public void queueInputBuffer(int index, int offset, long presentationTimeUs, int flags) {
        // The codec reads the buffer from position 0, and the value passed as offset becomes the
        // codec's size, the count of bytes queued.
        codec.queueInputBuffer(index, 0, offset, presentationTimeUs, flags);
    }

    @Override
    public void setParameters(Bundle params) {
        codec.setParameters(params);
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void release() {
    }
}
