/*
 * Reacts to window inset changes for two kinds of target. Kind 0 recomputes the player activity's
 * margins, root padding and the views that depend on them. Any other kind stores the computed
 * padding on a PlaybackController and lets it redo its controls padding. Both branches return the
 * insets they received, unconsumed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Insets;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import io.dalvitor.PlayerActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener
{
    public final int kind;
    public final KeyEvent.Callback target;

    public InsetsListener(KeyEvent.Callback target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets)
    {
        int kind = this.kind;
        KeyEvent.Callback target = this.target;
        switch (kind)
        {
            case 0:
                PlayerActivity activity = (PlayerActivity) target;
                view.getClass();
                insets.getClass();
                WindowPadding padding = UiUtils.computeLayoutInsets(insets, activity);
                int bottom = padding.bottom;
                int right = padding.right;
                int top = padding.top;
                int oldLeft = activity.marginLeft;
                int left = padding.left;
                // The change test must run before the fields are overwritten. The popup and frame
                // updates below depend on it, and after the assignments it would always be false.
                boolean changed = !(oldLeft == left && activity.marginTop == top && activity.marginRight == right && activity.marginBottom == bottom);
                activity.marginLeft = left;
                activity.marginTop = top;
                activity.marginRight = right;
                activity.marginBottom = bottom;
                Insets insets1 = UiUtils.getSafeInsets(insets, false, 3);
                activity.bottomPad = insets1.bottom;
                // In fullscreen the root view gets no padding; otherwise it is padded by the safe
                // insets, whose bottom is also kept in bottomPad.
                if (activity.isFullscreen())
                {
                    view.setPadding(0, 0, 0, 0);
                }
                else
                {
                    view.setPadding(insets1.left, insets1.top, insets1.right, insets1.bottom);
                }
                SplitScreenController splitScreen = activity.miniPlayer;
                if (splitScreen != null)
                {
                    int marginLeft = activity.marginLeft;
                    int marginTop = activity.marginTop;
                    int marginRight = activity.marginRight;
                    int marginBottom = activity.marginBottom;
                    // The mini player's fields take the four margins as they stand: left, top,
                    // right and bottom, in that order.
                    splitScreen.zOrder = marginLeft;
                    splitScreen.yOffset = marginTop;
                    splitScreen.focusIndex = marginRight;
                    splitScreen.pendingRequest = marginBottom;
                }
                if (changed)
                {
                    View sidePopup = activity.sidePopup;
                    if (sidePopup != null)
                    {
                        ViewGroup.LayoutParams layoutParams = sidePopup.getLayoutParams();
                        ViewGroup.MarginLayoutParams params;
                        if (layoutParams instanceof FrameLayout.LayoutParams)
                        {
                            params = (FrameLayout.LayoutParams) layoutParams;
                        }
                        else
                        {
                            params = null;
                        }
                        if (params != null)
                        {
                            // Each side is a 12dp gap, and top, right and bottom add the matching
                            // margin. Only FrameLayout params are adjusted; any other params are
                            // left alone.
                            params.setMargins(UiUtils.dpToPx(activity, 12.0f), UiUtils.dpToPx(activity, 12.0f) + activity.marginTop, UiUtils.dpToPx(activity, 12.0f) + activity.marginRight, UiUtils.dpToPx(activity, 12.0f) + activity.marginBottom);
                            sidePopup.setLayoutParams(params);
                        }
                    }
                    if (activity.panelOpen || activity.isMiniPlayer())
                    {
                        View frame = activity.frame;
                        if (frame == null)
                        {
                            // A missing frame ends the callback with an exception instead of
                            // silently skipping the relayout.
                            StringUtils3.throwUninitialized("frame");
                            throw null;
                        }
                        frame.requestLayout();
                    }
                }
                // updatePadding runs on every inset pass, whether the margins changed or not.
                activity.updatePadding();
                return insets;
            default:
                PlaybackController controller = (PlaybackController) target;
                view.getClass();
                insets.getClass();
                Context context = view.getContext();
                context.getClass();
                // Padding is computed against the view's own context here, not an activity.
                controller.windowPadding = UiUtils.computeLayoutInsets(insets, context);
                controller.updateControlsPadding();
                return insets;
        }
    }
}
