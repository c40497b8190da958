package unnamed;

import android.media.MediaCodec;

/**
 * A codec handed over to be released through CodecPool, with the name it was created under.
 */
public final class CodecRelease {
    public final MediaCodec codec;
    public final String name;

    public CodecRelease(MediaCodec codec, String name) {
        this.codec = codec;
        this.name = name;
    }
}
