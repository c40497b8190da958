/*
 * Layout params carrying an anchor id and an anchor type.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PaddedLayoutParams extends ChildLayoutParams {
    /**
     * Only the width-and-height constructor sets -1 here. The other constructors leave anchorId
     * and anchorType at 0.
     */
    public int anchorId;
    public int anchorType;

    public PaddedLayoutParams(int i, int i2) {
        super(i, i2);
        this.anchorId = -1;
        this.anchorType = 0;
    }

    public PaddedLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PaddedLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public PaddedLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
