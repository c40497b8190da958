/*
 * Lays out one horizontal row: a fixed-width time column, then a column that stacks a title over a
 * smaller subtitle and takes the remaining width. The three TextViews are public fields for
 * callers to fill; the time and subtitle both use the theme's divider colour.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行条目视图：左侧时间，右侧标题与副标题。
 */
public final class TimeDisplay extends LinearLayout {
    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView timeText;

    public TimeDisplay(Context context) {
        super(context);
        ThemeColors theme = UiUtils.getAppTheme(context);
        this.timeText = UiUtils.createTextView(context, null, 14.0F, theme.colorDivider, 0, 56);
        this.titleText = UiUtils.createTextView(context, null, 14.0F, theme.colorText, 0, 56);
        this.subtitleText = UiUtils.createTextView(context, null, 12.0F, theme.colorDivider, 0, 56);

        this.setOrientation(0);
        this.setPadding(UiUtils.dp(this, 16), UiUtils.dp(this, 5), UiUtils.dp(this, 16), UiUtils.dp(this, 5));

        // 等宽数字，并按 "00:00" 的宽度固定时间列
        this.timeText.setFontFeatureSettings("tnum");
        this.timeText.setText("00:00");
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the natural width of
        // "00:00". That width is fixed for the column, and with tabular digits any time of the
        // same length fits without shifting the title.
        this.timeText.measure(0, 0);
        this.addView(this.timeText, new LinearLayout.LayoutParams(this.timeText.getMeasuredWidth(), -2));

        // 竖向排列标题与副标题
        LinearLayout popupContent = new LinearLayout(context);
        popupContent.setOrientation(1);
        popupContent.addView(this.titleText);

        // Width -1 makes the subtitle span the column; height -2 wraps its text.
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-1, -2);
        subtitleParams.topMargin = UiUtils.dp(this, 2);
        popupContent.addView(this.subtitleText, subtitleParams);

        // Width 0 with weight 1 lets the text column take all the width left after the time column
        // and the 12dp start margin.
        ViewGroup.MarginLayoutParams contentParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        contentParams.setMarginStart(UiUtils.dp(this, 12));
        this.addView(popupContent, contentParams);
    }
}
