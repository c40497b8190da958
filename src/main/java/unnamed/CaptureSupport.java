package unnamed;

import android.os.Build;

/**
 * Whether a preview can be captured from the playing video: copying the pixels of the video
 * surface needs Android 7 (API 24).
 */
public final class CaptureSupport {

    private CaptureSupport() {
    }

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
