/*
 * Runs one VideoDecoder step for a timestamp, chosen by mode. Mode 0 marks readiness, mode 1 marks
 * a planned frame and opens the source by URL scheme, and any other mode starts decoding. Modes 0
 * and 1 each record stage 5 only once both readyNanos and lastPlanNanos are set, so whichever runs
 * second records it.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.Native;

import java.util.Locale;

public final class PlayerTask implements Runnable {
    public final int mode;
    public final VideoDecoder player;
    public final long timestamp;

    public PlayerTask(VideoDecoder videoDecoder, long j, int i) {
        this.mode = i;
        this.player = videoDecoder;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoDecoder videoDecoder = this.player;
                long j = this.timestamp;
                videoDecoder.readyNanos = j;
                // Stage 5 is recorded here only if a plan time already exists; otherwise mode 1
                // records it later.
                if (videoDecoder.lastPlanNanos > 0) {
                    videoDecoder.recordStageTime(5, j);
                    return;
                }
                return;
            case 1:
                VideoDecoder videoDecoder2 = this.player;
                long timestampUs = this.timestamp;
                if (videoDecoder2.stopped || videoDecoder2.isHdr) {
                    return;
                }
                videoDecoder2.lastPresentTime = SystemClock.elapsedRealtime();
                videoDecoder2.lastPlanNanos = timestampUs;
                long j2 = videoDecoder2.readyNanos;
                if (j2 > 0) {
                    // Uses the later of the two times; e.g. plan 900 and ready 1000 record 1000.
                    videoDecoder2.recordStageTime(5, Math.max(timestampUs, j2));
                }
                // Only a call that finds lastDrained false posts bufferSyncTask, one second later.
                if (!videoDecoder2.lastDrained) {
                    videoDecoder2.lastDrained = true;
                    videoDecoder2.handler.postDelayed(videoDecoder2.bufferSyncTask, 1000L);
                }
                String url = videoDecoder2.source.url;
                // the part before ':' is the scheme; without ':' the whole address is used
                String scheme = StringUtils.substringBefore(url, ':', url).toLowerCase(Locale.ROOT);
                // Schemes in CODEC_SET are opened directly. Any other scheme except udp and rtp
                // goes through connect().
                if (VideoDecoder.CODEC_SET.contains(scheme)) {
                    videoDecoder2.open(videoDecoder2.source.url);
                    return;
                }
                if (!scheme.equals("udp") && !scheme.equals("rtp")) {
                    videoDecoder2.connect();
                    return;
                }
                DeviceConfig parseMulticast;
                try {
                    parseMulticast = Native.parseDeviceConfig(videoDecoder2.source.url);
                } catch (Exception e) {
                    String message = e.getMessage();
                    videoDecoder2.reportError(message == null ? "地址无效" : message, false);
                    return;
                }
                videoDecoder2.sizeChanged = parseMulticast.option;
                // The loader becomes current and joins activeSegments before the dispatch task is
                // queued on the shared executor.
                RemoteStreamLoader remoteSeg = new RemoteStreamLoader(videoDecoder2, RemoteStreamType.MAIN, -1, false);
                videoDecoder2.currentSegment = remoteSeg;
                videoDecoder2.activeSegments.add(remoteSeg);
                VideoDecoder.executor.execute(new DispatchTask8(videoDecoder2, parseMulticast, remoteSeg, 22));
                return;
            default:
                VideoDecoder videoDecoder3 = this.player;
                // hasVideo is set before the early returns. It is true only when timestamp exceeds
                // lastPlanNanos by more than 50,000,000; e.g. 50,000,001 gives true and exactly
                // 50,000,000 gives false.
                videoDecoder3.hasVideo = this.timestamp - videoDecoder3.lastPlanNanos > 50000000;
                if (videoDecoder3.stopped || videoDecoder3.finished) {
                    return;
                }
                // A cancelled decoder reports CancelEvent instead of starting. Otherwise the
                // buffered frame count is reset before the decoder is configured.
                if (videoDecoder3.cancelled) {
                    videoDecoder3.reportState(CancelEvent.INSTANCE);
                    return;
                } else {
                    videoDecoder3.started = true;
                    videoDecoder3.bufferedFrames = 0;
                    videoDecoder3.configureDecoder();
                    videoDecoder3.updatePlaybackState();
                    return;
                }
        }
    }
}
