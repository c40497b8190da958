/*
 * Decides whether a surface attach for index is posted to the main handler or absorbed by the
 * decoder's current state. The state is consulted only when the decoder is not stopped, finished
 * or HDR, has an active decoder, token equals writePos and index is positive. In that case
 * WAITING_SURFACE records index as pending, and DECODING_NEW or COMMITTING with the same pending
 * index drops the duplicate. Every other case posts SurfaceAttachTask2.
 */
package unnamed;

import io.dalvitor.App;

public final class RefreshTask implements Runnable {
    public final AspectVideoLayout listener;
    public final VideoDecoder player;
    public final int index;
    public final int token;

    public RefreshTask(int token, int index, VideoDecoder videoDecoder, AspectVideoLayout aspectVideoLayout) {
        this.player = videoDecoder;
        this.token = token;
        this.index = index;
        this.listener = aspectVideoLayout;
    }

    @Override
    public final void run() {
        VideoDecoder videoDecoder = this.player;
        int token = this.token;
        int index = this.index;
        AspectVideoLayout aspectVideoLayout = this.listener;
        if (!videoDecoder.stopped && !videoDecoder.finished && !videoDecoder.isHdr && videoDecoder.activeDecoder != null) {
            DecoderState decoderState = videoDecoder.audioSettings;
            if (token == decoderState.writePos && index > 0) {
                DecodeState decodeState = (DecodeState) decoderState.data;
                if (decodeState == DecodeState.WAITING_SURFACE) {
                    decoderState.pending = index;
                    return;
                }
                if ((decodeState == DecodeState.DECODING_NEW || decodeState == DecodeState.COMMITTING) && decoderState.pending == index) {
                    return;
                }
            }
        }
        App.mainHandler.post(new SurfaceAttachTask2(index, 0, videoDecoder, aspectVideoLayout));
    }
}
