package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.view.Surface;

/**
 * An adapter that runs its codec's callbacks on callbackThread and queues input through
 * enqueuer. configure configures and starts the codec; release shuts the queue down, releases
 * the codec and ends the callback thread.
 */
public final class AsyncCodecAdapter implements CodecAdapter {
    public final MediaCodec codec;
    public final HandlerThread callbackThread;
    public final Codec enqueuer;
    public final ActivityHost host;
    /** 0 created, 1 configured and started, 2 released. */
    public int state;

    public AsyncCodecAdapter(MediaCodec codec, HandlerThread callbackThread, Codec enqueuer, ActivityHost host) {
        this.codec = codec;
        this.callbackThread = callbackThread;
        this.enqueuer = enqueuer;
        this.host = host;
    }

    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        callbackThread.start();
        codec.configure(format, surface, crypto, flags);
        enqueuer.start();
        codec.start();
        state = 1;
    }

    @Override
    public void release() {
        try {
            if (state == 1) {
                enqueuer.shutdown();
            }
            state = 2;
        } finally {
            try {
                codec.release();
            } finally {
                callbackThread.quit();
            }
        }
    }
}
