/*
 * Runs one of four player actions on a VideoDecoder, chosen by kind, with value as the action's
 * integer argument. Kinds 0 and 2 act only while value equals audioSettings.writePos and a decoder
 * is active, so a task queued for an earlier position does nothing. Kind 1 stores value natively
 * for the router's sink and resyncs. The last kind selects a track and refreshes state from the
 * native handle.
 */
package unnamed;

import io.dalvitor.Native;

import org.json.JSONObject;

public final class PlayerTask3 implements Runnable {
    public final int kind;
    public final VideoDecoder videoPlayer;
    public final int value;

    public PlayerTask3(VideoDecoder videoPlayer, int value, int kind) {
        this.kind = kind;
        this.videoPlayer = videoPlayer;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoDecoder videoDecoder = this.videoPlayer;
                int i2 = this.value;
                // No release happens once the player is stopped or finished.
                if (!videoDecoder.stopped && !videoDecoder.finished && videoDecoder.audioSettings.writePos == i2 && videoDecoder.activeDecoder != null) {
                    videoDecoder.release(false);
                    break;
                }
                break;
            case 1:
                VideoDecoder videoDecoder2 = this.videoPlayer;
                int i3 = this.value;
                AudioRouter audioRouter = videoDecoder2.codecStats;
                if (audioRouter != null) {
                    Native.storeValue(i3, audioRouter.sinkId);
                    audioRouter.timeOffset = 0L;
                    videoDecoder2.syncTick(audioRouter);
                    break;
                }
                break;
            case 2:
                VideoDecoder videoDecoder3 = this.videoPlayer;
                int i4 = this.value;
                if (videoDecoder3.audioSettings.writePos == i4 && videoDecoder3.activeDecoder != null) {
                    // A running non-HDR player gets release(false); a stopped, finished or HDR
                    // player gets release3.
                    if (!videoDecoder3.stopped && !videoDecoder3.finished && !videoDecoder3.isHdr) {
                        if (DebugLog.verboseEnabled) {
                            DebugLog.log("无缝交接扶正时临时画面已失效：退回单画面重建");
                        }
                        videoDecoder3.release(false);
                        break;
                    } else {
                        videoDecoder3.release3();
                        break;
                    }
                }
                break;
            default:
                StreamType streamType = StreamType.DASH;
                VideoDecoder videoDecoder4 = this.videoPlayer;
                int i5 = this.value;
                videoDecoder4.selectedTrack = i5;
                long j = videoDecoder4.nativeHandle;
                if (j != 0) {
                    // The position is passed only when paused2 is set: the last sample PTS minus
                    // counters.values[1] for live or known-duration streams, else the PTS alone.
                    // Otherwise -1 is passed.
                    long currentPositionMs = videoDecoder4.paused2 ? videoDecoder4.getLastSamplePts() - (videoDecoder4.isLive || videoDecoder4.durationKnown ? videoDecoder4.counters.values[1] : 0L) : -1L;
                    int status = Native.queryPosition(j, i5, currentPositionMs);
                    // On status 1 the native payload is parsed as UTF-8 JSON. A non-empty "lang"
                    // becomes currentCodecName, an empty one clears it, and any failure leaves it
                    // unchanged. After flush, non-DASH streams restart packet pumping; on other
                    // statuses only DASH streams call finishPreparation.
                    if (status == 1) {
                        try {
                            String lang = new JSONObject(new String(Native.readPayload(videoDecoder4.nativeHandle), Charsets.UTF_8)).optString("lang");
                            videoDecoder4.currentCodecName = lang.length() <= 0 ? null : lang;
                        } catch (Throwable th) {
                        }
                        videoDecoder4.flush();
                        if (videoDecoder4.streamType != streamType) {
                            videoDecoder4.pumpPackets(0, null);
                            break;
                        }
                    } else if (videoDecoder4.streamType == streamType) {
                        videoDecoder4.finishPreparation();
                        break;
                    }
                }
                break;
        }
    }
}
