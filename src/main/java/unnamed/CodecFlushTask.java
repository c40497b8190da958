/*
 * Wraps one deferred MediaCodec release as a task: invoke passes the codec and the decoder's name
 * to CodecPool.releaseCodec, with the kind fixed at construction choosing the flags and mask, and
 * returns Unit.
 */
package unnamed;

import android.media.MediaCodec;

public final class CodecFlushTask implements Task2 {
    public final int kind;
    public final MediaCodec codec;
    public final CachedDecoder config;

    public CodecFlushTask(MediaCodec mediaCodec, CachedDecoder cachedDecoder, int i2) {
        this.kind = i2;
        this.codec = mediaCodec;
        this.config = cachedDecoder;
    }

    @Override // unnamed.Task2
    public final Object invoke() {
        // Kind 0 passes true as the second flag with mask 16; every other kind passes false there
        // and uses mask 24.
        switch (this.kind) {
            case 0:
                MediaCodec mediaCodec = this.codec;
                CachedDecoder cachedDecoder = this.config;
                CodecPool.releaseCodec(mediaCodec, cachedDecoder.name, true, true, false, 16);
                return Unit.INSTANCE;
            default:
                MediaCodec mediaCodec2 = this.codec;
                CachedDecoder cachedDecoder2 = this.config;
                CodecPool.releaseCodec(mediaCodec2, cachedDecoder2.name, true, false, false, 24);
                return Unit.INSTANCE;
        }
    }
}
