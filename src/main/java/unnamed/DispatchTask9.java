/*
 * Applies a SeekRequest to a VideoDecoder in one of two ways chosen by mode. Mode 0 stores it as
 * the decoder's clock and resyncs audio and video, unless the decoder is stopped. Any other mode
 * gives it to the decoder's AudioRouter as its config, closes the router's native sink and resets
 * the router's time offset to zero.
 */
package unnamed;

import io.dalvitor.Native;

public final class DispatchTask9 implements Runnable {
    public final int mode;
    public final VideoDecoder player;
    public final SeekRequest buffer;

    public DispatchTask9(VideoDecoder player, SeekRequest buffer, int mode) {
        this.mode = mode;
        this.player = player;
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0 -> {
                SeekRequest seekRequest = this.buffer;
                VideoDecoder decoder = this.player;
                if (!decoder.stopped) {
                    decoder.clock = seekRequest;
                    decoder.syncAudioVideo(seekRequest);
                }
            }
            default -> {
                VideoDecoder player = this.player;
                SeekRequest config = this.buffer;
                AudioRouter router = player.codecStats;
                // With no router attached, the request is dropped.
                if (router != null) {
                    router.config = config;
                    Native.closeObject(router.sinkId);
                    router.timeOffset = 0L;
                }
            }
        }

    }
}
