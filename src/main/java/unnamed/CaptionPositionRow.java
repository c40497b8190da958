package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The caption position row of the subtitle settings: its label on the left, taking the free
 * width, and the position tabs on the right, centred vertically.
 */
public final class CaptionPositionRow extends LinearLayout {
    public final TextView label;
    public final View tabs;

    public CaptionPositionRow(Context context, TextView label, View tabs) {
        super(context);
        this.label = label;
        this.tabs = tabs;
        setOrientation(HORIZONTAL);
        setGravity(16);
        addView(label, new LinearLayout.LayoutParams(0, -2, 1.0f));
        addView(tabs, new LinearLayout.LayoutParams(-2, -2));
    }
}
