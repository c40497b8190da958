package unnamed;

import android.os.Build;
import android.view.Surface;

/**
 * Times frame releases to the display: it keeps the output surface, the content frame rate and
 * the playback speed, tells the surface the rate it plays at (scalingMode: 0 only when the switch
 * is seamless, 1 always, any other value never) and counts the frames released. monitor, when
 * there is one, samples the display's vsync while playback runs.
 */
public final class DisplayController {
    public boolean active;
    public DisplayRefreshMonitor monitor;
    public int scalingMode;
    public Surface surface;
    public float frameRate;
    public float playbackSpeed;
    /** The rate last set on the surface, 0 for none. */
    public float surfaceFrameRate;
    /** Frames released since the last reset. */
    public long frameCount;

    public DisplayController(DisplayRefreshMonitor monitor) {
        this.monitor = monitor;
        this.frameRate = -1f;
        this.playbackSpeed = 1f;
    }

    /** The position jumped: frame timing starts over. */
    public void reset() {
        frameCount = 0;
    }

    /** Playback stopped: the rate set on the surface is cleared. */
    public void release() {
        if (surface == null || surfaceFrameRate == 0f || Build.VERSION.SDK_INT < 30) {
            return;
        }
        surfaceFrameRate = 0f;
        setSurfaceFrameRate(0f);
    }

    public void setSurface(Surface surface) {
        if (this.surface == surface) {
            return;
        }
        release();
        this.surface = surface;
        update(true);
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
        update(false);
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
        update(false);
    }

    /**
     * Tells the surface the rate the content plays at, while active and when the rate is known;
     * unless forced, a change under 1% is not passed on.
     */
    public void update(boolean force) {
        if (!active || surface == null || frameRate <= 0f || scalingMode == Integer.MIN_VALUE || Build.VERSION.SDK_INT < 30) {
            return;
        }
        float rate = frameRate * playbackSpeed;
        if (!force && surfaceFrameRate != 0f && Math.abs(rate - surfaceFrameRate) < surfaceFrameRate * 0.01f) {
            return;
        }
        surfaceFrameRate = rate;
        setSurfaceFrameRate(rate);
    }

    private void setSurfaceFrameRate(float rate) {
        try {
            if (Build.VERSION.SDK_INT >= 31) {
                surface.setFrameRate(rate, rate == 0f ? 0 : 1, scalingMode == 1 ? 1 : 0);
            } else {
                surface.setFrameRate(rate, rate == 0f ? 0 : 1);
            }
        } catch (IllegalStateException e) {
            StringUtils3.warn("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate");
        }
    }
}
