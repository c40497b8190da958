/*
 * Lays out one horizontal row of an icon, a title and a subtitle, styled from the app theme when
 * the row is built.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TodayTagRowView extends LinearLayout {

    public final ImageView icon;
    public final TextView titleView;
    public final TextView subtitleView;

    public TodayTagRowView(Context context) {
        super(context);
        ThemeColors theme = UiUtils.getAppTheme(context);
        icon = new ImageView(context);
        titleView = UiUtils.createTextView(context, null, 18.0F, theme.colorText, 0, 48);
        subtitleView = UiUtils.createTextView(context, null, 13.0F, theme.colorDivider, 0, 56);
        setOrientation(LinearLayout.HORIZONTAL);
        // 16 is Gravity.CENTER_VERTICAL, so the icon and both texts share the row's middle.
        setGravity(16);
        setPadding(UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 20), UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 6));
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams iconParams = new LayoutParams(UiUtils.viewDpToPxInt(this, 18), UiUtils.viewDpToPxInt(this, 18));
        iconParams.rightMargin = UiUtils.viewDpToPxInt(this, 7);
        addView(icon, iconParams);
        // Width 0 with weight 1 gives the title all the width left by the fixed-size icon and the
        // subtitle, which pushes the subtitle to the right edge at its own size.
        addView(titleView, new LayoutParams(0, -2, 1.0F));
        addView(subtitleView);
    }
}
