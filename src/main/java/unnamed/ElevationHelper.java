package unnamed;

import android.view.View;

/**
 * Reads and sets a view's elevation, the depth that orders its shadow and drawing above siblings.
 */
public final class ElevationHelper {
    private ElevationHelper() {
    }

    public static float getElevation(View view) {
        return view.getElevation();
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
