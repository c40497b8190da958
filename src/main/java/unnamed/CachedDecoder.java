package unnamed;

import android.media.MediaCodec;
import android.view.Surface;

/**
 * A flushed decoder kept for reuse: the codec with its output listener, its name and MIME type,
 * the video size, the frame rate it was configured for (fps, which the reuse check compares), bit
 * depth, the surface it renders to, colour space and stride.
 */
public final class CachedDecoder {
    public final MediaCodec codec;
    public final CodecOutputListener listener;
    public final String name;
    public final String mimeType;
    public final int width;
    public final int height;
    public final int fps;
    public final int bitDepth;
    public final Surface surface;
    public final int colorSpace;
    public final int stride;

    public CachedDecoder(MediaCodec codec, CodecOutputListener listener, String name, String mimeType, int width, int height, int fps, int bitDepth, Surface surface, int colorSpace, int stride) {
        this.codec = codec;
        this.listener = listener;
        this.name = name;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitDepth = bitDepth;
        this.surface = surface;
        this.colorSpace = colorSpace;
        this.stride = stride;
    }
}
