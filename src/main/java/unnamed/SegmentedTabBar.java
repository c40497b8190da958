/*
 * Shows a horizontal row of TextView tabs on a rounded track, with one highlighted tab. The
 * constructor builds one tab per label, each with a ClickHandler holding its index, and records
 * the tallest tab height in maxHeight. select repaints every tab's background, text colour and
 * selected state. In equal-width mode, onMeasure rewrites each tab's LayoutParams whenever the
 * inner width changes, and then lets LinearLayout measure as usual.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

public final class SegmentedTabBar extends LinearLayout {
    public final Callback onSelect;
    public final boolean equalWidth;
    public final ThemeColors theme;
    public final int selectedBackground;
    public final float textSize = 14f;
    public final float minTextSize = 10.5f;
    public int maxHeight;
    /**
     * Starts at -1 so the first measure always lays out the tabs. After that, tabs are laid out
     * again only when the inner width changes.
     */
    public int lastMeasuredWidth = -1;

    public int selected;

    public SegmentedTabBar(Context context, List<String> labels, int selectedIndex, boolean equalWidth, Callback onSelect) {
        super(context);
        this.equalWidth = equalWidth;
        this.onSelect = onSelect;
        theme = UiUtils.getAppTheme(context);
        boolean dark = UiUtils.isDarkMode(context);
        // Dark mode uses fixed colours, while light mode takes the track and highlight colours
        // from the theme.
        int trackBackground = dark ? 0x47000000 : theme.colorPressed;
        selectedBackground = dark ? 0xFF3F4752 : theme.colorPrimary;
        selected = selectedIndex;

        setOrientation(HORIZONTAL);
        setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 9f), trackBackground));
        setPadding(UiUtils.viewDpToPxInt(this, 2), UiUtils.viewDpToPxInt(this, 2), UiUtils.viewDpToPxInt(this, 2), UiUtils.viewDpToPxInt(this, 2));
        // Equal-width tabs get 6dp of side padding and the others get 10dp.
        int paddingH = UiUtils.viewDpToPxInt(this, equalWidth ? 6 : 10);

        int i = 0;
        for (String label : labels) {
            int index = i;
            i++;
            // A negative index can only come from int overflow of the counter.
            if (index < 0)
                ListUtils2.throwCountOverflow();
            TextView tv = UiUtils.createTextView(context, label, textSize, theme.colorText, 0, 48);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(paddingH, 0, paddingH, 0);
            tv.setContentDescription(label);
            tv.setOnClickListener(new ClickHandler(index, this));
            int minHeightPx = UiUtils.viewDpToPxInt(this, 30);
            int intrinsicH = tv.getLineHeight() + UiUtils.viewDpToPxInt(this, 10);
            // Each tab is at least 30dp tall, or its text line height plus 10dp if that is taller.
            // The largest such value becomes maxHeight, which onMeasure applies to every tab.
            int tabHeightPx = Math.max(minHeightPx, intrinsicH);
            if (tabHeightPx > maxHeight)
                maxHeight = tabHeightPx;
            LayoutParams lp = equalWidth
                    ? new LayoutParams(0, tabHeightPx, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, tabHeightPx);
            addView(tv, lp);
        }

        // Applies the highlight for the initial index, since the tabs were created without any
        // background.
        select(selectedIndex);
    }

    public final int getSelected() {
        return selected;
    }

    // In equal-width mode, tabs share the width evenly when labels fit; otherwise text shrinks and widths follow the labels.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (equalWidth) {
            int count = getChildCount();
            // With an UNSPECIFIED width there is nothing to share out, so the previous
            // LayoutParams are left in place.
            if (count > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int hPad = getPaddingLeft() + getPaddingRight();
                int available = Math.max(0, width - hPad);
                if (available > 0 && available != lastMeasuredWidth) {
                    lastMeasuredWidth = available;
                    int gapDp = UiUtils.viewDpToPxInt(this, 10);
                    TextView[] tabViews = new TextView[count];
                    for (int i = 0; i < count; i++) {
                        View child = getChildAt(i);
                        Objects.requireNonNull(child);
                        tabViews[i] = (TextView) child;
                    }

                    // Each pass resets the text to 14sp before measuring, so a shrink from an
                    // earlier, narrower width does not persist.
                    for (int i = 0; i < count; i++)
                        tabViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    float[] widths = new float[count];
                    for (int i = 0; i < count; i++)
                        widths[i] = (float) Math.ceil(tabViews[i].getPaint().measureText(tabViews[i].getText().toString()));
                    Float maxNaturalFloat;
                    if (count == 0) {
                        maxNaturalFloat = null;
                    } else {
                        float widest = widths[0];
                        for (int i = 1; i < count; i++)
                            widest = Math.max(widest, widths[i]);
                        maxNaturalFloat = widest;
                    }
                    float largestText = maxNaturalFloat != null ? maxNaturalFloat : 0f;
                    float gapPx = gapDp;
                    float maxItemWidth = available / (float) count;
                    int fixedHeightPx = maxHeight;
                    // Equal shares are used if the widest label plus a 10dp gap fits in one share.
                    // For example, 300px across 3 tabs gives 100px each, and an 85px label plus
                    // 10px fits.
                    if (largestText + gapPx <= maxItemWidth) {
                        for (int i = 0; i < count; i++) {
                            ViewGroup.LayoutParams generic = tabViews[i].getLayoutParams();
                            Objects.requireNonNull(generic);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) generic;
                            lp.width = 0;
                            lp.height = fixedHeightPx;
                            lp.weight = 1f;
                        }
                    } else {
                        int requiredGap = gapDp * count;
                        float natural = 0f;
                        for (int i = 0; i < count; i++)
                            natural += widths[i];
                        if (requiredGap + natural > available && natural > 0f) {
                            // The text shrinks by the ratio of the space left after the gaps to
                            // the natural text width, and is clamped to 10.5–14sp. For example,
                            // (300 - 30) * 14 / 400 = 9.45 clamps to 10.5. The space is never
                            // taken as less than count pixels.
                            float scale = MediaStreamUtils.clampFloat((available - requiredGap < count ? count : available - requiredGap) * textSize / natural, minTextSize, textSize);
                            for (int i = 0; i < count; i++)
                                tabViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, scale);
                            widths = new float[count];
                            for (int i = 0; i < count; i++)
                                widths[i] = (float) Math.ceil(tabViews[i].getPaint().measureText(tabViews[i].getText().toString()));
                        }
                        int[] targetWidths = new int[count];
                        for (int i = 0; i < count; i++)
                            targetWidths[i] = (int) (widths[i] + gapPx);
                        int targetSum = 0;
                        for (int i = 0; i < count; i++)
                            targetSum += targetWidths[i];
                        // Any spare width is split front to back by integer division, so the
                        // remainder lands on later tabs. For example, 10px over 3 tabs gives 3, 3
                        // and 4.
                        int extra = available - targetSum;
                        for (int i = 0; i < count; i++) {
                            ViewGroup.LayoutParams generic = tabViews[i].getLayoutParams();
                            Objects.requireNonNull(generic);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) generic;
                            int width2;
                            if (extra >= 0) {
                                int left = count - i;
                                int share = extra / left;
                                extra -= share;
                                width2 = targetWidths[i] + share;
                            } else {
                                // When the tabs still overflow, widths scale down in proportion,
                                // with long arithmetic and at least 1px each. For example, targets
                                // 120, 100 and 110 in 300px become 109, 90 and 100.
                                int all = Math.max(1, targetSum);
                                width2 = Math.max(1, (int) ((long) targetWidths[i] * available / all));
                            }
                            lp.width = width2;
                            lp.height = fixedHeightPx;
                            lp.weight = 0f;
                        }
                    }
                }
            }
        }
        // Measures with the updated params, which the loops above changed in place.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void select(int index) {
        selected = index;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Objects.requireNonNull(child);
            TextView tv = (TextView) child;
            boolean isSelected = i == index;
            tv.setBackground(isSelected
                    ? UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 7f), selectedBackground)
                    : null);
            // The selected tab uses the text colour and the others use the divider colour.
            // setSelected also updates each view's selected state.
            tv.setTextColor((isSelected ? theme.colorText : theme.colorDivider));
            tv.setSelected(isSelected);
        }
    }
}
