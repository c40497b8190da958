/*
 * FrameLayout that passes the transparent region to ViewMotion.subtractChildrenFromRegion after
 * the framework has computed it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Region;
import android.widget.FrameLayout;

public final class TransparentRegionFrameLayout extends FrameLayout {
    public TransparentRegionFrameLayout(Context context) {
        super(context);
    }

    @Override
    public final boolean gatherTransparentRegion(Region region) {
        // The framework pass runs first, so the helper works on the region the framework already
        // filled in. The framework's return flag is returned unchanged.
        boolean gatherTransparentRegion = super.gatherTransparentRegion(region);
        ViewMotion.subtractChildrenFromRegion(this, region);
        return gatherTransparentRegion;
    }
}
