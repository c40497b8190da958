/*
 * Runnable with two uses chosen by `kind`: 0 loads channel-index results for a page view, and 1
 * hands a new output surface to a video decoder. Both check a token or generation before acting,
 * so stale work is dropped.
 */
package unnamed;

import android.view.Surface;
import android.view.SurfaceView;

import io.dalvitor.App;

import java.util.List;

public final class PlayerTask2 implements Runnable {
    public final Object data;
    public final Object key;
    public final Object owner;
    public final int token;
    public final int generation;
    public final int kind;

    /**
     * Builds a kind 1 task. Here `key` holds the SurfaceView and `data` holds the Surface.
     */
    public PlayerTask2(VideoDecoder decoder, int token, int generation, SurfaceView surfaceView, Surface surface) {
        this.kind = 1;
        this.owner = decoder;
        this.token = token;
        this.generation = generation;
        this.key = surfaceView;
        this.data = surface;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // The index is loaded only if the view's latest query still equals this key, with the
            // current time in whole seconds; the results are then applied on the view's thread
            // through `post`.
            case 0: {
                ChannelPageView view = (ChannelPageView) this.owner;
                String key = (String) this.key;
                ChannelIndex group = (ChannelIndex) this.data;
                int token = this.token;
                int generation = this.generation;
                if (StringUtils3.areEqual(view.lastIndexQuery, key)) {
                    List load = group.load(1, token, key, System.currentTimeMillis() / 1000);
                    view.post(() -> {
                        ChannelPageView.applyIndexResults(view, key, group, token, generation, load);
                    });
                    return;
                }
                return;
            }
            default: {
                VideoDecoder videoDecoder = (VideoDecoder) this.owner;
                int token = this.token;
                int generation = this.generation;
                SurfaceView surfaceView = (SurfaceView) this.key;
                Surface surface = (Surface) this.data;
                // The new surface is taken only by a live, non-HDR decoder that is waiting for a
                // surface, when the token matches `writePos` and the generation is positive. The
                // state then moves to DECODING_NEW, the pending frame callback is cancelled and
                // the decoder is configured.
                if (!videoDecoder.stopped && !videoDecoder.finished && !videoDecoder.isHdr && videoDecoder.activeDecoder != null) {
                    DecoderState state = videoDecoder.audioSettings;
                    if (((DecodeState) state.data) == DecodeState.WAITING_SURFACE && token == state.writePos && generation > 0) {
                        state.pending = generation;
                        state.data = DecodeState.DECODING_NEW;
                        videoDecoder.handler.removeCallbacks(videoDecoder.frameListener);
                        videoDecoder.surfaceView2 = surfaceView;
                        videoDecoder.outputSurface = surface;
                        videoDecoder.configureDecoder();
                        return;
                    }
                }
                // In every other case the attach is passed to the layout on the main thread
                // instead.
                AspectVideoLayout frameRateVoter = videoDecoder.audioSink2;
                if (frameRateVoter != null) {
                    App.mainHandler.post(new SurfaceAttachTask2(generation, 1, videoDecoder, frameRateVoter));
                }
                return;
            }
        }
    }

    public PlayerTask2(ChannelPageView channelPageView, String key, ChannelIndex group, int token, int generation) {
        this.kind = 0;
        this.owner = channelPageView;
        this.key = key;
        this.data = group;
        this.token = token;
        this.generation = generation;
    }
}
