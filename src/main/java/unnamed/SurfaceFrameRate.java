package unnamed;

import android.view.WindowInsetsController;

/**
 * Window helpers of API 30 and up.
 */
public final class SurfaceFrameRate {
    private SurfaceFrameRate() {
    }

    /**
     * Sets the light status and navigation bar appearance bits (8 and 16) to the given value,
     * leaving the other appearance bits alone.
     */
    public static void setLightSystemBars(WindowInsetsController controller, int appearance) {
        controller.setSystemBarsAppearance(appearance, 24);
    }
}
