/*
 * Builds one settings row laid out horizontally. From start to end it holds an optional tinted
 * icon, then the title, stacked over a smaller subtitle when bottomText is given. After that come
 * an optional value text that takes the remaining width, an optional caller-supplied view and an
 * optional trailing arrow. Both text views are created up front and exposed through getTitle and
 * getValue so callers can change them later.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SettingItemView extends LinearLayout {
    public final TextView title;
    public final TextView value;

    /**
     * title must not be null. value, contentLayout, imageResId and bottomText may be null, and
     * each null one drops its part of the row. color tints the title and imageColor the icon.
     */
    public SettingItemView(Context context, CharSequence title, CharSequence value, int color, View contentLayout, boolean shouldShowArrow, Integer imageResId, int imageColor, CharSequence bottomText) {
        super(context);
        title.getClass();
        TextView titleView = UiUtils.createTextView(context, title, 16.0f, color, 0, 24);
        this.title = titleView;
        // Created even when value is null, so getValue never returns null, but it is added to the
        // row only when value is non-null.
        TextView valueView = UiUtils.createTextView(context, value, 16.0f, UiUtils.getAppTheme(context).colorDivider, 2, 24);
        // END gravity aligns the value text toward the row's trailing edge.
        valueView.setGravity(8388613);
        this.value = valueView;
        setOrientation(0);
        setGravity(16);
        // Rows with a subtitle get a 60dp minimum height instead of 48dp to fit the second line.
        setMinimumHeight(UiUtils.viewDpToPxInt(this, bottomText != null ? 60 : 48));
        setPadding(UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 10), UiUtils.viewDpToPxInt(this, 12), UiUtils.viewDpToPxInt(this, 10));
        if (imageResId != null) {
            ImageView imageView = new ImageView(context);
            Drawable tintedDrawable = UiUtils.getTintedDrawable(context, imageResId.intValue(), imageColor);
            imageView.setImageDrawable(tintedDrawable);
            ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(this, 24), UiUtils.viewDpToPxInt(this, 24));
            marginLayoutParams.setMarginEnd(UiUtils.viewDpToPxInt(this, 16));
            addView(imageView, marginLayoutParams);
        }
        // Holds whichever view goes into the row for the title: the bare title, or the vertical
        // column that adds the subtitle below it.
        View textView = titleView;
        if (bottomText != null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(1);
            linearLayout.addView(this.title);
            int appTheme = UiUtils.getAppTheme(context).colorDivider;
            TextView subtitleView = UiUtils.createTextView(context, bottomText, 14.0f, appTheme, 0, 56);
            subtitleView.setPadding(0, UiUtils.viewDpToPxInt(subtitleView, 2), 0, 0);
            linearLayout.addView(subtitleView);
            textView = linearLayout;
        }
        // With a value, the title wraps its content and the value gets weight 1 to fill the rest,
        // up to three lines. Without one, the title takes the weight instead, so any trailing
        // views stay at the end.
        if (value != null) {
            addView(textView, new LinearLayout.LayoutParams(-2, -2));
            this.value.setMaxLines(3);
            ViewGroup.MarginLayoutParams marginLayoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
            marginLayoutParams2.setMarginStart(UiUtils.viewDpToPxInt(this, 16));
            addView(this.value, marginLayoutParams2);
        } else {
            addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        }
        if (contentLayout != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
            marginLayoutParams3.setMarginStart(UiUtils.viewDpToPxInt(this, 8));
            addView(contentLayout, marginLayoutParams3);
        }
        // The arrow is added last, so it sits after contentLayout at the very end of the row.
        if (shouldShowArrow) {
            ImageView imageView2 = new ImageView(context);
            int appTheme2 = UiUtils.getAppTheme(context).colorScrim;
            Drawable tintedDrawable2 = UiUtils.getTintedDrawable(context, 2131034131, appTheme2);
            imageView2.setImageDrawable(tintedDrawable2);
            addView(imageView2);
        }
    }

    public final TextView getTitle() {
        return this.title;
    }

    public final TextView getValue() {
        return this.value;
    }
}
