package unnamed;

import android.media.MediaCodec;
import android.view.Surface;

/**
 * The video decoder a VideoDecoder plays through: the codec and its output listener, the surface
 * it renders to and the format it was configured for.
 */
public final class PlaybackSession {
    public final MediaCodec codec;
    public final CodecOutputListener source;
    public final String name;
    public final String mimeType;
    public final int width;
    public final int height;
    public final int rotation;
    public final int bitDepth;
    public final Surface surface;
    public final int colorSpace;
    public final int stride;

    public PlaybackSession(MediaCodec codec, CodecOutputListener source, String name, String mimeType, int width, int height,
            int rotation, int bitDepth, Surface surface, int colorSpace, int stride) {
        this.codec = codec;
        this.source = source;
        this.name = name;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.bitDepth = bitDepth;
        this.surface = surface;
        this.colorSpace = colorSpace;
        this.stride = stride;
    }
}
