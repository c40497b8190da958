/*
 * Bundles an icon bitmap, a Theme and an optional overlay bitmap, and chooses a tint colour from
 * the theme, the overlay and a flag.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ThemedBitmap implements ThemedIcon {
    public final Bitmap icon;
    public final Theme theme;
    public final Bitmap overlay;
    public final boolean outlined;

    public ThemedBitmap(Bitmap bitmap, Theme theme, Bitmap bitmap2, int i) {
        // Bit 8 of i sets outlined; bit 4 drops bitmap2, leaving overlay null.
        boolean z = (i & 8) != 0;
        this.icon = bitmap;
        this.theme = theme;
        this.overlay = (i & 4) != 0 ? null : bitmap2;
        this.outlined = z;
    }

    /**
     * Returns 0 whenever an overlay exists and z is false. Otherwise it returns a fixed colour
     * only for LIGHT with z false or DARK with z true.
     */
    public final int getTintColor(boolean z) {
        if (z || this.overlay == null) {
            Theme theme = Theme.LIGHT;
            Theme theme2 = this.theme;
            if (theme2 == theme && !z) {
                return -6643028;
            }
            if (theme2 == Theme.DARK && z) {
                return -2301208;
            }
        }
        return 0;
    }
}
