/*
 * A root layout that sizes and places the player screen's children from state it reads off the
 * activity on every pass. onMeasure and onLayout both branch first on fullscreen and then on
 * isSplit, so they must stay in step. Outside fullscreen, both walk the non-panel children in
 * child order and handle the panel after that column: stacked, it gets the height left over, and
 * split, it gets a right strip of full inner height.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.dalvitor.PlayerActivity;

/**
 * The player screen's root. Fullscreen (and picture-in-picture, mini player) gives the whole
 * frame to the video, with the panel over its right side when opened. Otherwise the children are
 * stacked top to bottom: header, video at 16:9, caption band, now-playing bar, up-next, divider
 * and the panel in the rest; in split mode (tablet with the panel enabled and not hidden, or the
 * panel opened) the panel stands as a side card on the right and the rest stacks on the left.
 */
public final class PlayerFrame extends FrameLayout {
    /**
     * Supplies the mode flags, and the player, panel and divider views that children are matched
     * against by identity.
     */
    public final PlayerActivity activity;

    public PlayerFrame(Context context, PlayerActivity activity) {
        super(context);
        this.activity = activity;
    }

    private boolean isSplit() {
        return !activity.isFullscreen() && ((activity.panelEnabled && activity.tablet && !activity.padPanelHidden) || activity.panelOpen);
    }

    /**
     * Two fifths of the width, capped at 400 dp: at 1000 px and density 2 the cap is 800 px, so
     * the panel gets 400 px.
     */
    private int panelWidth(int width) {
        return Math.min(width * 2 / 5, UiUtils.dpToPx(this, 400.0f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever their mode, so the frame always fills what its parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        PlaybackController player = activity.playerHost;
        View panel = activity.panel;
        // Fullscreen ignores padding: the player covers the whole frame, the panel a full-height
        // right strip, and other visible children take the full width with height at most the
        // frame's.
        if (activity.isFullscreen()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == player) {
                    measureExactly(child, width, height);
                } else if (child == panel) {
                    measureExactly(child, panelWidth(width), height);
                } else if (child.getVisibility() != GONE) {
                    measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                }
            }
            return;
        }
        int columnWidth = isSplit() ? innerWidth - panelWidth(innerWidth) : innerWidth;
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == panel || child.getVisibility() == GONE) {
                continue;
            }
            if (child == player) {
                // The height is 16:9 of the column width, capped by the inner height: a 1080 px
                // column gives 1080*9/16 = 607 px.
                int videoHeight = Math.min(columnWidth * 9 / 16, innerHeight);
                measureExactly(child, columnWidth, videoHeight);
            } else if (child == activity.divider) {
                // The divider is a plain view: a hairline, the app's half a dp and at least 1 px.
                measureExactly(child, columnWidth, Math.max(1, UiUtils.dpToPx(this, 1.0f) / 2));
            } else {
                // Other children get the column width and at most the height still free, which
                // never drops below 0.
                child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - used), MeasureSpec.AT_MOST));
            }
            used += child.getMeasuredHeight();
        }
        if (panel != null && panel.getVisibility() != GONE) {
            if (isSplit()) {
                measureExactly(panel, panelWidth(innerWidth), innerHeight);
            } else {
                // Stacked, with 1920 px inner height and 1500 px used, the panel is 420 px tall.
                measureExactly(panel, innerWidth, Math.max(0, innerHeight - used));
            }
        }
    }

    private static void measureExactly(View child, int width, int height) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        PlaybackController player = activity.playerHost;
        View panel = activity.panel;
        // Every child sits at the top-left corner except the panel, which is pinned to the right
        // edge to match the strip measured for it.
        if (activity.isFullscreen()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (child == panel) {
                    child.layout(width - child.getMeasuredWidth(), 0, width, child.getMeasuredHeight());
                } else {
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                }
            }
            return;
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == panel || child.getVisibility() == GONE) {
                continue;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
        if (panel != null && panel.getVisibility() != GONE) {
            // The split panel is right-aligned inside the padding from the top, beside the column
            // rather than under it.
            if (isSplit()) {
                int panelRight = width - getPaddingRight();
                panel.layout(panelRight - panel.getMeasuredWidth(), getPaddingTop(), panelRight, getPaddingTop() + panel.getMeasuredHeight());
            } else {
                panel.layout(x, y, x + panel.getMeasuredWidth(), y + panel.getMeasuredHeight());
            }
        }
    }
}
