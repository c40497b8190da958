/*
 * Video sink that feeds frames straight to a RenderContext without effects and tracks input times
 * in a FrameScheduler. handleInputFrame pushes each frame time into the scheduler's growable ring
 * buffer and posts a TaskRunnable on the current executor. queueInputFrame queues size and offset
 * changes just after the last input time, so they hit only later frames. render advances the
 * scheduler. setStarted and stop reset or close the timeline, and isEnded reports when
 * presentation reaches the stop mark.
 */
package unnamed;

import android.view.Surface;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.Executor;

public final class VideoSinkRenderer implements VideoRenderingSink {
    /**
     * Null until setOutputSurface and again after release.
     */
    public Surface surface;
    public final RateEstimator timing;
    public final RenderContext renderer;
    public final FrameScheduler frameQueue;

    public final ArrayDeque pendingFormats;
    public Format format;

    /**
     * Starts at the unset sentinel Long.MIN_VALUE + 1, so the first real offset seen by
     * queueInputFrame counts as a change.
     */
    public long lastPositionUs;
    public RendererListener frameRate;

    /**
     * Runs the TaskRunnable posted after each frame. It is a DirectExecutor until
     * setVideoFrameMetadataListener replaces it.
     */
    public Executor executor;
    public SinkListener listener;

    public VideoSinkRenderer(RenderContext renderContext, RateEstimator timingSource, HandlerFactory handlerFactory) {
        this.renderer = renderContext;
        this.timing = timingSource;
        renderContext.handlerFactory = handlerFactory;

        this.frameQueue = new FrameScheduler(new ActivityHost(this), renderContext, timingSource);
        this.pendingFormats = new ArrayDeque();
        TrackFormat builder = new TrackFormat();

        // queueInputFrame compares the first incoming size and pixel ratio against this default
        // format.
        this.format = new Format(builder);
        this.lastPositionUs = -9223372036854775807L;
        this.frameRate = RendererListener.DEFAULT;
        this.executor = new DirectExecutor(0);
        this.listener = new NullFormatListener();
    }

    @Override
    public final void flush() {}

    @Override
    public final boolean isEnded() {
        FrameScheduler scheduler = this.frameQueue;
        long j = scheduler.outputTime;
        // True only after stop has set outputTime and the presented time has reached it.
        return j != -9223372036854775807L && scheduler.presentedTime == j;
    }

    @Override
    public final void release() {
        this.surface = null;
        this.renderer.setSurface(null);
    }

    @Override
    public final Surface getOutputSurface() {
        Surface surface = this.surface;
        // Throws NullPointerException when no surface is set, rather than returning null.
        surface.getClass();
        return surface;
    }

    @Override
    public final void setOutputSurface(Surface surface, SurfaceSpec surfaceSpec) {
        this.surface = surface;
        this.renderer.setSurface(surface);
    }

    @Override
    public final void setVideoFrameMetadataListener(RendererEventForwarder rendererEventForwarder) {
        this.frameRate = rendererEventForwarder;
        this.executor = NoOpLoudnessCallback.INSTANCE;
    }

    @Override
    public final boolean handleInputFrame(long j, TrackPosition position) {
        this.pendingFormats.add(position);
        FrameScheduler scheduler = this.frameQueue;
        PacketReader reader = scheduler.reader;
        // Enqueue the timestamp into the ring buffer, doubling it when full
        int i2 = reader.remainingCount;
        long[] jArr = (long[]) reader.source;
        // packedByte is capacity minus 1 and serves as the index mask. The mask wraps correctly
        // only for a power-of-two capacity, and doubling keeps that.
        if (i2 == jArr.length) {
            // Doubling past the int range yields a negative length, which fails.
            int length = jArr.length << 1;
            if (length < 0) {
                Assertions.illegalState();
                return false;
            }
            long[] jArr2 = new long[length];
            int i3 = reader.position;
            int length2 = jArr.length - i3;
            // Unrolls the ring so the oldest entry lands in slot 0. Example: capacity 4, head 2
            // and four entries; old slots 2,3 then 0,1 become 0 to 3, the tail becomes 3, the mask
            // 7, and the next time goes to slot 4.
            System.arraycopy(jArr, i3, jArr2, 0, length2);
            System.arraycopy((long[]) reader.source, 0, jArr2, length2, reader.position);
            reader.position = 0;
            reader.bitsPerValue = reader.remainingCount - 1;
            reader.source = jArr2;
            jArr = jArr2;
            reader.packedByte = jArr.length - 1;
        }
        // position is the head, bitsPerValue the tail and remainingCount the size. The tail wraps
        // forward before the write, so after a reset (tail -1) the first time lands in slot 0.
        reader.bitsPerValue = (reader.bitsPerValue + 1) & reader.packedByte;
        jArr[reader.bitsPerValue] = j;
        reader.remainingCount++;
        scheduler.lastInputTime = j;
        // Clearing outputTime undoes an earlier stop, so isEnded turns false again.
        scheduler.outputTime = -9223372036854775807L;
        this.executor.execute(new TaskRunnable(11, this));
        return true;
    }

    @Override
    public final boolean initialize(Format format) {
        return true;
    }

    @Override
    public final void setStarted(boolean z) {
        // Only a start also resets the renderer's frame rate controller and times, and lowers
        // renderStage to at most 1.
        if (z) {
            RenderContext renderContext = this.renderer;
            renderContext.frameRateController.reset();
            renderContext.startTimeUs = -9223372036854775807L;
            renderContext.lastRenderUs = -9223372036854775807L;
            renderContext.renderStage = Math.min(renderContext.renderStage, 1);
            renderContext.lastSeekUs = -9223372036854775807L;
        }
        this.timing.reset();

        FrameScheduler scheduler = this.frameQueue;
        TimedQueue timedQueue = scheduler.formats;
        {
            PacketReader reader = scheduler.reader;
            // Empties the ring buffer (tail -1, size 0) and sets all three scheduler times to
            // unset.
            reader.position = 0;
            reader.bitsPerValue = -1;
            reader.remainingCount = 0;
            scheduler.lastInputTime = -9223372036854775807L;
            scheduler.presentedTime = -9223372036854775807L;
            scheduler.outputTime = -9223372036854775807L;
            // Keep only the latest pending offset and format
            TimedQueue timedQueue2 = scheduler.positions;
            if (timedQueue2.size() > 0) {
                AppHelper.requireTrue(timedQueue2.size() > 0);
                while (timedQueue2.size() > 1) {
                    timedQueue2.pop();
                }
                Object objP = timedQueue2.pop();
                objP.getClass();
                scheduler.pendingOffset = (Long) objP;
            }
            if (timedQueue.size() > 0) {
                AppHelper.requireTrue(timedQueue.size() > 0);
                while (timedQueue.size() > 1) {
                    timedQueue.pop();
                }
                Object objP2 = timedQueue.pop();
                objP2.getClass();
                // Re-adding the surviving size at key 0 makes it apply from the first frame after
                // the reset.
                timedQueue.add(0L, (VideoSize) objP2);
            }
        }

        this.pendingFormats.clear();
    }

    @Override
    public final void setEffects(List list) {
        // Effects are not supported. releaseSurface and setStreamOffset throw the same way.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void startRendering() {
        this.timing.reset();
        RenderContext renderContext = this.renderer;
        // Marks the renderer and its display controller inactive, stops any refresh monitor, then
        // releases the controller.
        renderContext.active = false;
        renderContext.lastSeekUs = -9223372036854775807L;
        DisplayController displayController = renderContext.frameRateController;
        displayController.active = false;
        DisplayRefreshMonitor displayRefreshMonitor = displayController.monitor;
        if (displayRefreshMonitor != null) {
            displayRefreshMonitor.onStop();
        }
        displayController.release();
    }

    @Override
    public final void render(long j, long j2) throws RendererException {
        try {
            if (false) {
                throw (FrameProcessingException) null;
            }
            this.frameQueue.advance(j, j2);
        } catch (FrameProcessingException exception) {
            // Wraps a scheduler failure, together with the current format, in a RendererException.
            throw new RendererException(exception, this.format);
        }
    }

    @Override
    public final void setPaused(boolean z) {
        this.renderer.setPaused(z);
    }

    @Override
    public final boolean drainOutput(boolean z) {
        return this.renderer.drainQueue(z);
    }

    @Override
    public final void signalEndOfStream() {
        this.timing.reset();
        this.renderer.finish();
    }

    @Override
    public final void queueInputFrame(Format new_format, long j, int i, List list) {
        AppHelper.checkState(list.isEmpty());
        int i2 = new_format.width;
        int i3 = new_format.height;
        Format old_format = this.format;

        // Size change: queue the new size after the last input frame
        if (i2 != old_format.width || i3 != old_format.height) {
            TimedQueue timedQueue = this.frameQueue.formats;
            FrameScheduler scheduler = this.frameQueue;
            long j2 = scheduler.lastInputTime;
            // Keying at lastInputTime + 1 (0 when nothing has come in) targets later frames: a
            // last input of 5000 gives key 5001.
            timedQueue.add(j2 == -9223372036854775807L ? 0L : j2 + 1, new VideoSize(i2, i3));
        }
        float f = new_format.pixelRatio;
        if (f != this.format.pixelRatio) {
            // The renderer gets the pixel ratio only when it differs from the previous format's.
            this.renderer.setPixelRatio(f);
        }
        this.format = new_format;

        // Offset change: apply now if idle, else queue after the last input frame
        if (j != this.lastPositionUs) {
            FrameScheduler scheduler2 = this.frameQueue;
            PacketReader reader = scheduler2.reader;
            if (reader.remainingCount == 0) {
                // Only this idle path applies stage i to the clock; queued offsets carry no stage.
                scheduler2.clock.setStage(i);
                scheduler2.pendingOffset = j;
            } else {
                TimedQueue timedQueue2 = scheduler2.positions;
                FrameScheduler scheduler3 = this.frameQueue;
                long j3 = scheduler3.lastInputTime;
                // When lastInputTime is unset, the key is Long.MIN_VALUE / 2.
                timedQueue2.add(j3 == -9223372036854775807L ? -4611686018427387904L : j3 + 1, j);
            }
            this.lastPositionUs = j;
        }
    }

    @Override
    public final void setListener(SinkListener sinkListener) {
        this.listener = sinkListener;
    }

    @Override
    public final void releaseSurface() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setStreamOffset(long j) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void stop() {
        FrameScheduler scheduler = this.frameQueue;
        long j = scheduler.lastInputTime;
        long j2 = j;
        // With no input at all, every time becomes Long.MIN_VALUE, so isEnded is true at once.
        // Otherwise the stream ends when presentation reaches the last input time.
        if (j == -9223372036854775807L) {
            j2 = Long.MIN_VALUE;
            scheduler.lastInputTime = Long.MIN_VALUE;
            scheduler.presentedTime = Long.MIN_VALUE;
        }
        scheduler.outputTime = j2;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final void onPlaybackStarted() {
        RenderContext renderContext = this.renderer;
        // Moves renderStage from 0 to 1 only; later stages stay as they are.
        if (renderContext.renderStage == 0) {
            renderContext.renderStage = 1;
        }
    }

    @Override
    public final void setScalingMode(int i) {
        DisplayController displayController = this.renderer.frameRateController;
        // An unchanged mode returns early, so update(true) runs only on a real change.
        if (displayController.scalingMode == i) {
            return;
        }
        displayController.scalingMode = i;
        displayController.update(true);
    }

    @Override
    public final void setPlaybackSpeed(float f) {
        this.renderer.setPlaybackSpeed(f);
    }
}
