/*
 * Adds display-cutout handling on top of PlatformInsets by reading and consuming the cutout of the
 * wrapped platform WindowInsets, and defines equality over both the platform and visible insets.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public abstract class DisplayCutoutInsets extends PlatformInsets {
    public DisplayCutoutInsets(WindowInsetsWrapper windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsWrapper consumeCutout() {
        return WindowInsetsWrapper.toWindowInsetsWrapper(platformInsets.consumeDisplayCutout(), null);
    }

    @Override
    public CutoutInfo getCutout() {
        DisplayCutout dc = platformInsets.getDisplayCutout();
        // Returns null when the platform reports no cutout, rather than an empty CutoutInfo.
        return dc == null ? null : new CutoutInfo(dc);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DisplayCutoutInsets)) {
            return false;
        } else {
            DisplayCutoutInsets insets = (DisplayCutoutInsets) o;
            return Objects.equals(platformInsets, insets.platformInsets) && Objects.equals(visibleInsets, insets.visibleInsets);
        }
    }

    @Override
    public int hashCode() {
        // Hashing only platformInsets stays consistent with equals, since equal objects always
        // share equal platformInsets.
        return platformInsets.hashCode();
    }
}
