package unnamed;

import android.os.SystemClock;
import android.view.Surface;

/**
 * Decides when each decoded video frame is released to the output surface: right away for the
 * first frame (renderStage below 3; stage 0 waits until playback has started, 1 and 2 do not),
 * then when the frame is due at the playback position, dropped when it is too late, kept for later
 * when too early. It keeps the output surface, the playback speed, whether playback runs (active),
 * the start position, the time of the last release and the deadline until which the output counts
 * as ready while joining (lastSeekUs).
 */
public final class RenderContext {
    /** Release the frame now. */
    public static final int RELEASE = 0;
    /** Drop the frame. */
    public static final int DROP = 1;
    /** Keep the frame and ask again later. */
    public static final int TRY_LATER = 2;

    public HandlerFactory handlerFactory;
    public final DisplayController frameRateController;
    public Surface surface;
    public boolean active;
    public int renderStage;
    public long startTimeUs;
    public long lastRenderUs;
    public long lastSeekUs;
    public float playbackSpeed;
    /** Set once the last frame of the stream was handed in. */
    public boolean finished;

    public RenderContext(DisplayController frameRateController) {
        this.frameRateController = frameRateController;
        this.startTimeUs = -9223372036854775807L;
        this.lastRenderUs = -9223372036854775807L;
        this.lastSeekUs = -9223372036854775807L;
        this.playbackSpeed = 1f;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        frameRateController.setSurface(surface);
        renderStage = Math.min(renderStage, 1);
    }

    public void setPixelRatio(float frameRate) {
        frameRateController.setFrameRate(frameRate);
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        frameRateController.setPlaybackSpeed(speed);
    }

    /** Playback stops (paused) or runs: frames are timed to the display only while it runs. */
    public void setPaused(boolean paused) {
        DisplayController display = frameRateController;
        DisplayRefreshMonitor monitor = display.monitor;
        if (paused) {
            active = false;
            lastSeekUs = -9223372036854775807L;
            display.active = false;
            if (monitor != null) {
                monitor.onStop();
            }
            display.release();
            return;
        }
        active = true;
        lastRenderUs = SystemClock.elapsedRealtime() * 1000L;
        display.active = true;
        display.reset();
        if (monitor != null) {
            monitor.onStart();
        }
        display.update(false);
    }

    /** A new stream starts: its first frame is treated as stage says. */
    public void setStage(int stage) {
        renderStage = Math.min(renderStage, stage);
    }

    public void finish() {
        finished = true;
    }

    /**
     * Whether the output is ready: its first frame was released, or joining is still going on
     * (then it counts as ready until the deadline passes). otherwiseReady is what the renderer
     * says of itself.
     */
    public boolean drainQueue(boolean otherwiseReady) {
        if (otherwiseReady && renderStage == 3) {
            lastSeekUs = -9223372036854775807L;
            return true;
        }
        if (lastSeekUs == -9223372036854775807L) {
            return false;
        }
        if (SystemClock.elapsedRealtime() * 1000L < lastSeekUs) {
            return true;
        }
        lastSeekUs = -9223372036854775807L;
        return false;
    }

    /** What to do with the frame due at presentationTimeUs, with the player at positionUs. */
    public int releaseAction(long presentationTimeUs, long positionUs, long elapsedRealtimeUs, boolean lastFrame) {
        if (startTimeUs == -9223372036854775807L) {
            startTimeUs = positionUs;
        }
        long earlyUs = (long) ((presentationTimeUs - positionUs) / playbackSpeed);
        if (active) {
            earlyUs -= SystemClock.elapsedRealtime() * 1000L - elapsedRealtimeUs;
        }
        if (surface == null) {
            return earlyUs < -30000L && !lastFrame ? DROP : TRY_LATER;
        }
        if (renderStage < 3 && (renderStage != 0 || active)) {
            return RELEASE;
        }
        if (!active || positionUs == startTimeUs) {
            return TRY_LATER;
        }
        if (earlyUs < -30000L && !lastFrame) {
            return DROP;
        }
        return earlyUs > 50000L ? TRY_LATER : RELEASE;
    }

    /** A frame was released; tells whether it was the first one on the surface. */
    public boolean onReleased() {
        lastRenderUs = SystemClock.elapsedRealtime() * 1000L;
        boolean first = renderStage != 3;
        renderStage = 3;
        return first;
    }
}
