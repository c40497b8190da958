/*
 * Static wrappers over two platform display calls, each with a fixed option value.
 */
package unnamed;

import android.view.Surface;
import android.view.WindowInsetsController;

public abstract class DisplayHelper {
    public static void setFrameRate(Surface surface, float f) {
        // Compatibility 1 is Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE.
        surface.setFrameRate(f, 1);
    }

    public static void setLightSystemBars(WindowInsetsController windowInsetsController, int n) {
        // Mask 24 is APPEARANCE_LIGHT_STATUS_BARS (8) plus APPEARANCE_LIGHT_NAVIGATION_BARS (16),
        // so n changes only those two bits.
        windowInsetsController.setSystemBarsAppearance(n, 24);
    }
}
