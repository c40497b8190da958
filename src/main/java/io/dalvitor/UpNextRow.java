/*
 * Builds one horizontal row: a fixed-width time label on the left, and a vertical stack of title
 * over description that fills the rest of the width. All three labels take their colors from the
 * app theme.
 */
package io.dalvitor;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ThemeColors;
import unnamed.UiUtils;

/** One row of the Up Next module: the start time, then the title over its description. */
public final class UpNextRow extends LinearLayout {
    public final TextView timeLabel;
    public final TextView titleLabel;
    public final TextView descLabel;

    public UpNextRow(Context context) {
        super(context);
        ThemeColors colors = UiUtils.getAppTheme(context);
        this.timeLabel = UiUtils.createTextView(context, null, 14.0f, colors.colorPrimaryLight, 0, 48);
        this.titleLabel = UiUtils.createTextView(context, null, 14.0f, colors.colorText, 1, 40);
        this.descLabel = UiUtils.createTextView(context, null, 12.0f, colors.colorDivider, 2, 56);
        // Tabular figures give every digit the same width, so times in stacked rows line up inside
        // the fixed column.
        this.timeLabel.setFontFeatureSettings("tnum");
        setOrientation(0);
        int pad = UiUtils.px(this, 8.0f);
        setPadding(pad, pad, pad, pad);
        // The time column is 56 units wide (converted by px) and as tall as its text, since -2 is
        // wrap_content.
        addView(this.timeLabel, new LinearLayout.LayoutParams(UiUtils.px(this, 56.0f), -2));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(1);
        texts.addView(this.titleLabel);
        texts.addView(this.descLabel);
        // A width of 0 with weight 1 gives the text stack all the width left after the time
        // column.
        addView(texts, new LinearLayout.LayoutParams(0, -2, 1.0f));
    }
}
