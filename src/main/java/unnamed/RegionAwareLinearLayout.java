/*
 * LinearLayout whose transparent-region gathering also passes the region to
 * ViewMotion.subtractFromRegion, while still returning the superclass's result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Region;
import android.widget.LinearLayout;

public final class RegionAwareLinearLayout extends LinearLayout {
    @Override
    public final boolean gatherTransparentRegion(Region region) {
        boolean gatherTransparentRegion = super.gatherTransparentRegion(region);
        // Runs after super so it works on the region the superclass already filled in.
        ViewMotion.subtractFromRegion(this, region);
        return gatherTransparentRegion;
    }

    public RegionAwareLinearLayout(Context context) {
        super(context);
    }
}
