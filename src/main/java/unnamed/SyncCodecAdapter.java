package unnamed;

import android.media.MediaCodec;

/**
 * An adapter that drives its codec on the caller's thread. host is the loudness controller
 * holder given with the configuration (may be null).
 */
public final class SyncCodecAdapter implements CodecAdapter {
    public final MediaCodec codec;
    public final Object host;

    public SyncCodecAdapter(MediaCodec codec, Object host) {
        this.codec = codec;
        this.host = host;
    }

    @Override
    public void release() {
        codec.release();
    }
}
