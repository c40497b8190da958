package unnamed;

import android.media.MediaCodec;
import android.view.Surface;

/**
 * Kind 0: the off-screen surface of a seamless handoff is ready. On the decoder's thread, the
 * running codec switches its output to it without being reconfigured, and the decoder keeps it
 * as its output surface.
 */
public final class VideoDecoderCallback implements Callback {
    public final VideoDecoder owner;
    public final int kind;

    public VideoDecoderCallback(VideoDecoder owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        Surface surface = (Surface) value;
        VideoDecoder decoder = this.owner;
        decoder.handler.post(() -> {
            if (decoder.stopped || decoder.finished || !surface.isValid()) {
                return;
            }
            decoder.outputSurface = surface;
            MediaCodec codec = decoder.codec;
            if (codec != null) {
                codec.setOutputSurface(surface);
            }
        });
        return Unit.INSTANCE;
    }
}
