package unnamed;

import android.view.View;
import android.view.ViewParent;

/**
 * A long press on the view under the finger picks it up for dragging: it is raised and the other
 * views of its parent are dimmed until the finger lifts.
 */
public final class DragStartLongClickListener implements View.OnLongClickListener {
    public final SelectableViews owner;
    public final int index;
    public final View view;

    public DragStartLongClickListener(SelectableViews owner, int index, View view) {
        this.owner = owner;
        this.index = index;
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        SelectableViews owner = this.owner;
        if (owner.pressedIndex != this.index) {
            return false;
        }
        owner.activeIndex = this.index;
        View view = this.view;
        // The view's own background is kept in highlight and given back on drop.
        owner.highlight = view.getBackground();
        view.setAlpha(0.85f);
        view.setElevation(UiUtils.viewDpToPx(view, 8.0f));
        owner.dimOthers(0.5f);
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        view.performHapticFeedback(0);
        return true;
    }
}
