/*
 * A horizontal settings row with a tappable title on the left and a value text that fills the rest
 * of the width. The title carries a 16 dp trailing icon tinted with the theme's text color and a
 * ripple background. setExpanded changes only the title's start padding. onMeasure hides the value
 * whenever its text would not fit.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.PlayerActivity;

public final class SettingRowView extends LinearLayout {

    /**
     * Tracks the padding state, so repeated calls with the same value do nothing.
     */
    public boolean expanded;

    public final TextView titleView;

    public final TextView valueView;

    public SettingRowView(PlayerActivity activity, Context context) {
        super(context);
        this.titleView = UiUtils.createTextView(context, null, 15.0f, UiUtils.getAppTheme(activity).colorText, 0, 48);
        this.valueView = UiUtils.createTextView(context, null, 13.0f, UiUtils.getAppTheme(activity).colorDivider, 0, 56);
        // 0 is LinearLayout.HORIZONTAL and 16 is Gravity.CENTER_VERTICAL.
        setOrientation(0);
        setGravity(16);
        this.titleView.setPadding(UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 12), UiUtils.viewDpToPxInt(this, 12), UiUtils.viewDpToPxInt(this, 12));
        this.titleView.setCompoundDrawablePadding(UiUtils.viewDpToPxInt(this, 4));
        this.titleView.setGravity(16);
        Drawable drawable = UiUtils.getTintedDrawable(context, 2131034130, UiUtils.getAppTheme(activity).colorText);
        // The icon must have bounds set, or the relative compound drawable would not be drawn at a
        // size.
        drawable.setBounds(0, 0, UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 16));
        this.titleView.setCompoundDrawablesRelative(null, null, drawable, null);
        this.titleView.setBackground(UiUtils.createRippleDrawable(context, null, UiUtils.viewDpToPx(this, 8.0f)));
        addView(this.titleView);
        // Width 0 with weight 1 and WRAP_CONTENT height gives the value whatever width the title
        // leaves free.
        addView(this.valueView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // 8388613 is Gravity.END, so the value text sits against the end edge, with 16 dp end
        // padding.
        this.valueView.setGravity(8388613);
        this.valueView.setPadding(0, 0, UiUtils.viewDpToPxInt(this, 16), 0);
    }

    public final void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        // The start padding is 12 dp when expanded and 16 dp otherwise. The other three sides stay
        // at 12 dp, matching the constructor.
        int start = UiUtils.viewDpToPxInt(this, expanded ? 12 : 16);
        int top = UiUtils.viewDpToPxInt(this, 12);
        int end = UiUtils.viewDpToPxInt(this, 12);
        int bottom = UiUtils.viewDpToPxInt(this, 12);
        this.titleView.setPadding(start, top, end, bottom);
    }

    // Hides the value text when it does not fit into its measured width.
    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        TextView textView = this.valueView;
        CharSequence text = textView.getText();
        boolean overflows = false;
        if (text != null && text.length() != 0) {
            int measuredWidth = textView.getMeasuredWidth();
            int measureText = (int) (float) Math.ceil(textView.getPaint().measureText(text, 0, text.length()));
            // The text width is rounded up before comparing. With a measured width of 100 px, 16
            // px of end padding and 90 px of text, 106 exceeds 100, so the value is hidden.
            if (measuredWidth < textView.getPaddingEnd() + measureText) {
                overflows = true;
            }
        }
        // 4 is View.INVISIBLE, which keeps the value's layout space instead of collapsing it, and
        // 0 is View.VISIBLE. Empty or null text is always shown.
        textView.setVisibility(overflows ? 4 : 0);
    }
}
