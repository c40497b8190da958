/*
 * Relays asynchronous MediaCodec callbacks to a VideoDecoder and drops any that come from a codec
 * other than owner.codec. Input and output buffer events are also dropped while
 * owner.bufferedCount is positive. Otherwise each is first passed to recordCallback, with 1 for
 * input and 2 for output. Free input indices are queued on codecInputQueue before feedDecoderInput
 * is called. Output buffers are either released unrendered or handed to renderOutputBuffer.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

public final class CodecCallback
extends MediaCodec.Callback {
    public final VideoDecoder owner;

    public CodecCallback(VideoDecoder videoDecoder) {
        this.owner = videoDecoder;
    }

    @Override
    public final void onError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        mediaCodec.getClass();
        codecException.getClass();
        VideoDecoder videoDecoder = this.owner;
        if (mediaCodec == videoDecoder.codec) {
            videoDecoder.onCodecException(codecException);
        }
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec mediaCodec, int n) {
        mediaCodec.getClass();
        VideoDecoder videoDecoder = this.owner;
        if (mediaCodec == videoDecoder.codec && !(videoDecoder.bufferedCount > 0)) {
            videoDecoder.recordCallback(1);
            videoDecoder.codecInputQueue.addLast(n);
            videoDecoder.feedDecoderInput();
        }
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec mediaCodec, int n, MediaCodec.BufferInfo bufferInfo) {
        mediaCodec.getClass();
        bufferInfo.getClass();
        VideoDecoder videoDecoder = this.owner;
        if (mediaCodec == videoDecoder.codec && !(videoDecoder.bufferedCount > 0)) {
            videoDecoder.recordCallback(2);
            // Flag 4 is MediaCodec.BUFFER_FLAG_END_OF_STREAM. Such buffers, and ones with a
            // negative size, go back to the codec without rendering, and any failure while doing
            // so is ignored.
            if ((bufferInfo.flags & 4) != 0 || bufferInfo.size < 0) {
                try {
                    mediaCodec.releaseOutputBuffer(n, false);
                    return;
                }
                catch (Throwable throwable) {}
            } else {
                // Scales the timestamp by 9/100, so 1,000,000 µs becomes 90,000, which gives units
                // of 1/90000 s.
                videoDecoder.renderOutputBuffer(mediaCodec, n, 9L * bufferInfo.presentationTimeUs / 100L);
                return;
            }
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        mediaCodec.getClass();
        mediaFormat.getClass();
        VideoDecoder videoDecoder = this.owner;
        if (mediaCodec != videoDecoder.codec) {
            return;
        }
        // Set before the format is forwarded, so onOutputFormatChanged already sees it.
        videoDecoder.audioOnly = true;
        videoDecoder.onOutputFormatChanged(mediaFormat);
    }
}
