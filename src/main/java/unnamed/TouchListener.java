/*
 * Tracks one touch gesture on one item view of a SelectableViews, sharing state with the other
 * items through the owner's fields. A down records pressedIndex and the raw touch point. Move and
 * release act only when the owner's activeIndex names this item; this listener reads activeIndex
 * and clears it but never sets it. Release undoes the drag's look, hands the owner's highlight
 * back to the view as its background, undims the other items and lets the parent intercept touches
 * again.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Follows the finger for the views of a SelectableViews. A view picked up by a long press moves
 * with the finger; on release it is dropped at the place of the view under its centre, and the
 * callback gets (its index, the new index) when that place differs.
 */
public final class TouchListener implements View.OnTouchListener {
    public final SelectableViews owner;
    public final int index;
    public final View view;

    public TouchListener(SelectableViews owner, int index, View view) {
        this.owner = owner;
        this.index = index;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        SelectableViews owner = this.owner;
        View view = this.view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                owner.pressedIndex = this.index;
                owner.touchX = event.getRawX();
                owner.touchY = event.getRawY();
                // Returning false leaves the down to the view's own handling, so its click and
                // long press can still fire.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (owner.activeIndex != this.index) {
                    return false;
                }
                // Raw screen coordinates are used because the view moves under the finger; a down
                // at y 400 and a finger at 460 give an offset of 60.
                view.setTranslationY(event.getRawY() - owner.touchY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Cleared on every end of a gesture, even for an item that was not dragged.
                owner.pressedIndex = -1;
                if (owner.activeIndex != this.index) {
                    return false;
                }
                // Centre in the parent's coordinates: top 100, offset 60 and height 80 give 200.
                float centre = view.getTop() + view.getTranslationY() + view.getHeight() / 2.0f;
                int target = this.index;
                // A cancel leaves target at the item's own index, so the item goes back to its
                // place.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int i = 0;
                    for (Object o : owner.views) {
                        View other = (View) o;
                        if (centre >= other.getTop() && centre < other.getBottom()) {
                            target = i;
                            break;
                        }
                        i++;
                    }
                    View first = (View) ListUtils.first(owner.views);
                    View last = (View) owner.views.get(owner.views.size() - 1);
                    // A centre above the first item maps to 0 and one at or below the last item
                    // maps to the last index. A centre in a gap between items keeps the item's own
                    // index.
                    if (centre < first.getTop()) {
                        target = 0;
                    } else if (centre >= last.getBottom()) {
                        target = owner.views.size() - 1;
                    }
                }
                owner.activeIndex = -1;
                view.setTranslationY(0.0f);
                view.setAlpha(1.0f);
                view.setElevation(0.0f);
                view.setBackground(owner.highlight);
                owner.highlight = null;
                owner.dimOthers(1.0f);
                ViewParent parent = view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // The callback fires only when the item lands at another index.
                if (target != this.index) {
                    owner.callback.invoke(Integer.valueOf(this.index), Integer.valueOf(target));
                }
                return true;
            }
            default:
                return false;
        }
    }
}
