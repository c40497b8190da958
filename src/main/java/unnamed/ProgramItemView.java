/*
 * Lays out a programme row in code: a 64dp left column with time over status, and a right column
 * in the remaining width with the title over a detail line. The text views are created once in the
 * constructor and kept as final fields, so callers fill a row by setting text on them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One programme row: on the left its start time with a status (or end time) below, on the right
 * its title, and under the title a line of detail (description or channel) followed by the
 * duration.
 */
public final class ProgramItemView extends LinearLayout {
    /**
     * The colours of all five text views come from this theme, read once at construction.
     */
    public final ThemeColors theme;
    public final TextView timeView;
    public final TextView statusView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView durationView;

    public ProgramItemView(Context context) {
        super(context);
        this.theme = UiUtils.getAppTheme(context);
        setOrientation(HORIZONTAL);
        this.timeView = UiUtils.createTextView(context, null, 15.0f, this.theme.colorText, 1, 48);
        // Tabular figures give digits equal widths, so start times line up from row to row.
        this.timeView.setFontFeatureSettings("tnum");
        this.statusView = UiUtils.createTextView(context, null, 12.0f, this.theme.colorDivider, 1, 56);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        left.addView(this.timeView);
        left.addView(this.statusView);
        // Here -2 is WRAP_CONTENT: the left column has a fixed 64dp width and wraps its height,
        // and a 12dp end margin separates it from the title.
        LayoutParams leftParams = new LayoutParams(UiUtils.viewDpToPxInt(this, 64), -2);
        leftParams.setMarginEnd(UiUtils.viewDpToPxInt(this, 12));
        addView(left, leftParams);

        this.titleView = UiUtils.createTextView(context, null, 15.0f, this.theme.colorText, 2, 16);
        this.descriptionView = UiUtils.createTextView(context, null, 13.0f, this.theme.colorDivider, 1, 56);
        // The description is cut with an ellipsis at its end, so a long text never pushes the
        // duration off the line.
        this.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        this.durationView = UiUtils.createTextView(context, null, 12.0f, this.theme.colorHint, 1, 56);
        LinearLayout detail = new LinearLayout(context);
        detail.setOrientation(HORIZONTAL);
        // Width 0 with weight 1 gives the description whatever space the duration leaves; the
        // duration wraps its content, 8dp after the description.
        detail.addView(this.descriptionView, new LayoutParams(0, -2, 1.0f));
        LayoutParams durationParams = new LayoutParams(-2, -2);
        durationParams.setMarginStart(UiUtils.viewDpToPxInt(this, 8));
        detail.addView(this.durationView, durationParams);
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.addView(this.titleView);
        // Here -1 is MATCH_PARENT, so the detail line spans the right column, with a 2dp gap below
        // the title.
        LayoutParams detailParams = new LayoutParams(-1, -2);
        detailParams.topMargin = UiUtils.viewDpToPxInt(this, 2);
        right.addView(detail, detailParams);
        // The same 0-width, weight-1 layout makes the right column fill what the left column and
        // its margin leave.
        addView(right, new LayoutParams(0, -2, 1.0f));
    }
}
