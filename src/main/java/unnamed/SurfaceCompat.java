package unnamed;

import android.os.Build;
import android.view.Surface;

/**
 * Votes a frame rate for a video surface, so the display can switch to a matching refresh rate
 * (Android 11 and later; nothing happens before).
 */
public final class SurfaceCompat {

    private SurfaceCompat() {
    }

    public static void setFrameRateInternal(Surface surface, float frameRate) {
        if (Build.VERSION.SDK_INT >= 30) {
            // FRAME_RATE_COMPATIBILITY_FIXED_SOURCE (1): the rate is the video's own.
            surface.setFrameRate(frameRate, 1);
        }
    }
}
