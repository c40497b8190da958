package unnamed;

/**
 * Releases the frames a video sink was given, in order, as the release control (clock) decides:
 * reader holds their presentation times (a ring of longs: source the slots, position the head,
 * bitsPerValue the tail, remainingCount the count, packedByte the index mask), formats the video
 * size from each time on and positions the stream offset from each time on. The sink (host.first)
 * and its listener are told of each frame released or dropped, of size changes and of the first
 * frame. outputTime is the last frame's time once the input ended; presentedTime the time of the
 * last frame handled.
 */
public final class FrameScheduler {
    public final ActivityHost host;
    public final RenderContext clock;
    public final RateEstimator rate;
    public final PacketReader reader;
    public final TimedQueue formats;
    public final TimedQueue positions;
    public long pendingOffset;
    public long lastInputTime;
    public long presentedTime;
    public long outputTime;
    /** The size last told to the listener. */
    public VideoSize reportedSize;

    public FrameScheduler(ActivityHost host, RenderContext clock, RateEstimator rate) {
        this.host = host;
        this.clock = clock;
        this.rate = rate;
        PacketReader times = new PacketReader();
        times.source = new long[16];
        times.position = 0;
        times.bitsPerValue = -1;
        times.remainingCount = 0;
        times.packedByte = 15;
        this.reader = times;
        this.formats = new TimedQueue();
        this.positions = new TimedQueue();
        this.pendingOffset = -9223372036854775807L;
        this.lastInputTime = -9223372036854775807L;
        this.presentedTime = -9223372036854775807L;
        this.outputTime = -9223372036854775807L;
    }

    /** Handles the frames due with the player at positionUs (sampled at elapsedRealtimeUs). */
    public void advance(long positionUs, long elapsedRealtimeUs) throws FrameProcessingException {
        VideoSinkRenderer sink = (VideoSinkRenderer) host.first;
        while (reader.remainingCount > 0) {
            long presentationTimeUs = ((long[]) reader.source)[reader.position];
            Long offset = (Long) positions.pollFloor(presentationTimeUs);
            if (offset != null && offset != pendingOffset) {
                pendingOffset = offset;
                clock.setStage(2);
            }
            int action = clock.releaseAction(presentationTimeUs, positionUs, elapsedRealtimeUs, presentationTimeUs == outputTime);
            if (action == RenderContext.TRY_LATER) {
                return;
            }
            reader.readLong();
            presentedTime = presentationTimeUs;
            sink.pendingFormats.poll();
            RendererListener listener = sink.frameRate;
            if (action == RenderContext.DROP) {
                sink.executor.execute(listener::onFrameDropped);
                continue;
            }
            VideoSize size = (VideoSize) formats.pollFloor(presentationTimeUs);
            if (size != null && (reportedSize == null || size.width != reportedSize.width || size.height != reportedSize.height)) {
                reportedSize = size;
                sink.executor.execute(() -> listener.onVideoSizeChanged(size));
            }
            clock.frameRateController.frameCount++;
            if (clock.onReleased()) {
                sink.executor.execute(listener::onFirstFrameRendered);
            }
        }
    }
}
