package unnamed;

import android.view.WindowInsets;

/**
 * The platform-backed insets of releases before API 30.
 */
public final class InsetsLegacy extends PlatformInsets {
    public InsetsLegacy(WindowInsetsWrapper host, WindowInsets windowInsets) {
        super(host, windowInsets);
    }
}
