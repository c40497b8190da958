/*
 * ScrollView whose height is capped at maxHeight, while shorter content can still measure smaller.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public final class MaxHeightScrollView extends ScrollView {
    public final int maxHeight;

    public MaxHeightScrollView(Context context, int i) {
        super(context);
        this.maxHeight = i;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int size = View.MeasureSpec.getSize(i2);
        int heightMode = View.MeasureSpec.getMode(i2);
        int height = this.maxHeight;
        // Mode 0 is UNSPECIFIED, so only the cap applies; otherwise the parent size limits it as
        // well, e.g. EXACTLY 900 with a cap of 600 becomes AT_MOST 600.
        int heightMax = heightMode != 0 ? Math.min(size, height) : height;
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(heightMax, Integer.MIN_VALUE));
    }
}
