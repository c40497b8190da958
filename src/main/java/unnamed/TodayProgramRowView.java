/*
 * Lays out one programme row of the today page as a horizontal LinearLayout: a 60×42 dp logo badge
 * with a 12 dp right margin, then a weighted text column holding the title, a row of two padded
 * time labels, the description and a 3 dp progress bar. The accent and dim colours are picked by
 * dark mode, and four rounded 10 dp backgrounds are built from them and from the theme palette and
 * kept as fields. The divider drawn in onDraw depends on isFirst, which callers clear on every row
 * after the first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

// 行视图：左侧台标，右侧标题、两个时间标签、描述与进度条；非首行在顶部绘制分隔线。
public final class TodayProgramRowView extends LinearLayout {
    public final int accentColor;
    public final int dimColor;
    public final Paint dividerPaint;
    public final GradientDrawable futureBg;
    public final ImageThumbnailView badge;
    public final ColorBar progressBar;
    public final TextView titleView;
    public final TextView descView;
    /**
     * Starts true in the constructor, so no divider is drawn until a caller sets it to false.
     */
    public boolean isFirst;
    public final GradientDrawable liveBg;
    public final GradientDrawable normalBg;
    public final GradientDrawable pastBg;
    public final TextView subtitleView;
    public final TextView timeView;
    public final ThemeColors theme;

    public TodayProgramRowView(Context context) {
        super(context);
        this.theme = UiUtils.getAppTheme(context);
        this.badge = new ImageThumbnailView(context, 46.0f, true);
        this.titleView = UiUtils.createTextView(context, null, 16.0f, this.theme.colorText, 2, 16);
        this.subtitleView = createTimeView();
        this.timeView = createTimeView();
        this.descView = UiUtils.createTextView(context, null, 13.0f, this.theme.colorHint, 0, 56);
        // The accent and dim colours each take one of two fixed values by dark mode; the progress
        // bar is drawn in the accent.
        this.accentColor = UiUtils.isDarkMode(context) ? -38559 : -2686955;
        this.progressBar = new ColorBar(context, this.accentColor);
        this.dimColor = UiUtils.isDarkMode(context) ? -19648 : -3591168;
        // The mask 0xFFFFFF keeps the colour's RGB bits and the OR sets a fixed alpha: 0x1F (31 of
        // 255) here and 0x24 (36) for liveBg, giving a faint wash of the colour.
        this.normalBg = UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 10.0f), (this.accentColor & 16777215) | 520093696);
        this.liveBg = UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 10.0f), (this.dimColor & 16777215) | 603979776);
        this.pastBg = UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 10.0f), this.theme.colorPrimaryDark);
        this.futureBg = UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 10.0f), this.theme.colorBackground);
        setOrientation(0);
        setGravity(16);
        setPadding(UiUtils.viewDpToPxInt(this, 14), UiUtils.viewDpToPxInt(this, 11), UiUtils.viewDpToPxInt(this, 14), UiUtils.viewDpToPxInt(this, 11));
        // LinearLayout skips onDraw unless this is cleared; without it the divider would never
        // appear.
        setWillNotDraw(false);
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(this, 60), UiUtils.viewDpToPxInt(this, 42));
        logoLp.rightMargin = UiUtils.viewDpToPxInt(this, 12);
        addView(this.badge, logoLp);
        LinearLayout textCol = new LinearLayout(context);
        textCol.setOrientation(1);
        textCol.addView(this.titleView);
        LinearLayout timeRow = new LinearLayout(context);
        timeRow.setOrientation(0);
        timeRow.setGravity(16);
        timeRow.addView(this.subtitleView);
        // Weight 1 lets the second time label take the rest of the time row after the first.
        LinearLayout.LayoutParams wLp = new LinearLayout.LayoutParams(-2, -2, 1.0f);
        wLp.leftMargin = UiUtils.viewDpToPxInt(this, 5);
        timeRow.addView(this.timeView, wLp);
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(-2, -2);
        subLp.topMargin = UiUtils.viewDpToPxInt(this, 5);
        textCol.addView(timeRow, subLp);
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(-2, -2);
        descLp.topMargin = UiUtils.viewDpToPxInt(this, 4);
        textCol.addView(this.descView, descLp);
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(-1, UiUtils.viewDpToPxInt(this, 3));
        barLp.topMargin = UiUtils.viewDpToPxInt(this, 6);
        textCol.addView(this.progressBar, barLp);
        // Width 0 with weight 1 makes the text column fill whatever width the logo and its margin
        // leave.
        addView(textCol, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.isFirst = true;
        Paint paint = new Paint();
        paint.setColor(this.theme.colorOverlay);
        paint.setStrokeWidth(1.0f);
        this.dividerPaint = paint;
    }

    public final TextView createTimeView() {
        Context context1 = getContext();
        context1.getClass();
        TextView textView = UiUtils.createTextView(context1, null, 12.0f, this.theme.colorHint, 0, 48);
        textView.setPadding(UiUtils.viewDpToPxInt(textView, 7), UiUtils.viewDpToPx(textView, 2.5f), UiUtils.viewDpToPxInt(textView, 7), UiUtils.viewDpToPx(textView, 2.5f));
        // Tabular figures give every digit the same width, so times line up from row to row.
        textView.setFontFeatureSettings("tnum");
        return textView;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        super.onDraw(canvas);
        if (this.isFirst) {
            return;
        }
        // The line starts past the left padding, the 60 dp logo and its 12 dp margin, so it begins
        // under the text column; at density 2 that is 28 + 120 + 24 = 172 px.
        int viewDp = getPaddingLeft() + UiUtils.viewDpToPxInt(this, 60) + UiUtils.viewDpToPxInt(this, 12);
        // A y of 0.5 centres the 1 px stroke on the top pixel row, so the line falls inside the
        // view.
        canvas.drawLine(viewDp, 0.5f, getWidth(), 0.5f, this.dividerPaint);
    }
}
