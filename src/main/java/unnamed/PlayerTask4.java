/*
 * Runs one action on a VideoDecoder, picked by the what code given at construction. Several
 * actions first check the stopped or finished flags and do nothing once the decoder is stopped.
 * The actions cover a hand-off timeout, reconfiguration, preparation by stream type, counter
 * decrements and state updates. One action is a full teardown that frees the codec and audio track
 * on BackgroundExecutor.
 */
package unnamed;

import android.media.AudioTrack;
import android.media.MediaCodec;

import java.util.HashMap;
import java.util.Iterator;

public final class PlayerTask4 implements Runnable {
    public final int what;
    public final VideoDecoder player;

    public PlayerTask4(VideoDecoder player, int what) {
        this.what = what;
        this.player = player;
    }

    @Override
    public final void run() {
        int what = this.what;
        VideoDecoder player = this.player;
        switch (what) {
            case 0:
                // Hand-off timed out while waiting for the new surface: fall back to a single surface
                if (!player.stopped && !player.finished
                        && (DecodeState) player.audioSettings.data == DecodeState.WAITING_SURFACE
                        && player.activeDecoder != null) {
                    // The message is logged only when verbose logging is on; release(false) runs
                    // either way.
                    if (DebugLog.verboseEnabled) {
                        DebugLog.log("\u65e0\u7f1d\u4ea4\u63a5\u7b49\u5f85\u4e34\u65f6\u753b\u9762\u8d85\u65f6\uff082000 ms\uff09\uff1a\u9000\u56de\u5355\u753b\u9762");
                    }
                    player.release(false);
                }
                break;
            case 1:
                player.retryPending = false;
                player.configureDecoder();
                break;
            case 2:
                player.updateState(6);
                // After moving to state 6, DASH streams finish preparation, and every other stream
                // type takes the default path.
                if (player.streamType == StreamType.DASH) {
                    player.finishPreparation();
                } else {
                    player.prepareDefault();
                }
                break;
            case 3:
                // Cases 3 and 4 decrement their counters but never below 0.
                if (player.bufferedCount > 0) {
                    player.bufferedCount--;
                }
                break;
            case 4:
                if (player.outputIndex > 0) {
                    player.outputIndex--;
                }
                break;
            case 5:
                player.updateState(3);
                player.updateAudioClock();
                break;
            case 6:
                player.scheduleUnderrunCheck();
                break;
            case 7:
                // isPrepared is cleared before the move to state 4 and the draining of pending
                // work.
                player.isPrepared = false;
                player.updateState(4);
                player.drainPending();
                break;
            case 8:
                player.notifyListeners();
                break;
            case 9:
                if (!player.finished && !player.stopped) {
                    // Connects only while running and when no segment is current.
                    if (player.currentSegment == null) {
                        player.connect();
                    }
                }
                break;
            case 10: {
                // Releases the decoder state; codec and audio track are freed in the background
                boolean stopped = player.stopped;
                CueBufferPool bufferPool = player.bufferPool;
                CueQueue activeCues = player.activeCues;
                if (!stopped) {
                    player.close2();
                    // The current format's color mode is kept only when a codec or DRM session
                    // existed; with no current format it becomes null.
                    if (player.codec != null || player.drmSession2 != null) {
                        VideoFormat format = player.currentFormat;
                        player.colorRange = (format != null) ? format.colorMode : null;
                    }
                    player.release3();
                    VideoDecoder.createRenderLatch(player, false, false, (String)null, 14);
                    // The codec, lock and track are copied into locals before their fields are
                    // nulled, so the background task still holds them after the decoder drops
                    // them.
                    MediaCodec codec = player.audioCodec;
                    Object lock = player.lock2;
                    player.lock2 = null;
                    AudioTrack track = player.audioTrack;
                    player.audioCodec = null;
                    player.audioTrack = null;
                    player.audioBuffers.clear();
                    player.clearPendingSamples();
                    // Each active cue's payload goes back into the pool before the queue and the
                    // pool's map are emptied.
                    Iterator iterator = activeCues.iterator();
                    while (iterator.hasNext()) {
                        bufferPool.recycle(((Slot) iterator.next()).payload);
                    }

                    activeCues.clear();
                    player.bufferIndex = 0;
                    player.clearInputQueue();
                    ((HashMap) bufferPool.data).clear();
                    bufferPool.size = 0;
                    // The background release is skipped when there is neither a codec nor an audio
                    // track.
                    if (codec != null || track != null) {
                        BackgroundExecutor.execute(new CodecReleaseTask(codec, lock, track, player, 0));
                    }
                }
                break;
            }
            case 11:
                player.clock = null;
                // The clock is cleared in all cases. The codec is released only when tunneling is
                // not allowed and the decoder is not stopped.
                if (!player.allowTunneling && !player.stopped) {
                    player.releaseCodec(false);
                    player.activeCodec = null;
                }
                break;
            case 12:
                MultiTask listener = player.listener;
                if (listener != null) {
                    listener.execute();
                }
                break;
            default:
                // Drops the active codec reference only while running with no audio codec.
                if (!player.stopped && player.audioCodec == null) {
                    player.activeCodec = null;
                }
                break;
        }
    }
}
