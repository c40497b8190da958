/*
 * Starts dragging a list row on long press for a TouchDragHelper. The pressed child view is
 * resolved to its view holder, and the fixed movement flags are checked for drag bits. The
 * helper's start point and offsets are then reset before startDrag is called. onDown returns true
 * so the detector keeps following the gesture and can report the long press.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TouchDragHelper helper;
    /**
     * Starts true; while false, onLongPress ignores every press.
     */
    public boolean longPressEnabled;

    public DragGestureListener(TouchDragHelper helper) {
        this.helper = helper;
        this.longPressEnabled = true;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        if (this.longPressEnabled) {
            TouchDragHelper helper = this.helper;
            View findChildView = helper.findChildView(motionEvent);
            if (findChildView != null) {
                RowViewHolder childViewHolder = helper.recyclerView.findViewHolder(findChildView);
                // Drag flags are kept in the third byte of the movement flags
                if (childViewHolder != null && (SwipeItemAnimator.toRelativeFlags(196611, helper.recyclerView.getLayoutDirection()) & 16711680) != 0) {
                    int pointerId = motionEvent.getPointerId(0);
                    int i = helper.activePointerId;
                    // Only the helper's tracked pointer can start a drag; a press by any other
                    // first pointer is dropped without resetting the helper.
                    if (pointerId == i) {
                        i = motionEvent.findPointerIndex(i);
                        float x = motionEvent.getX(i);
                        float y = motionEvent.getY(i);
                        helper.initialX = x;
                        helper.initialY = y;
                        helper.dx = 0.0f;
                        helper.dy = 0.0f;
                        helper.startDrag(childViewHolder, 2);
                    }
                }
            }
        }
    }
}
