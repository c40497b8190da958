package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a list item: the held item, where it started and how far it moved, and the scroll that
 * follows it past the list's edges (TaskDispatcher3 kind 4 runs that scroll once per frame).
 */
public class DragHelper {
    public final BaseView recyclerView;
    public final SwipeItemAnimator callback;
    public final TaskDispatcher3 scrollRunnable = new TaskDispatcher3(4, this);
    public RowViewHolder selected;
    public float selectedStartX;
    public float selectedStartY;
    public float dx;
    public float dy;
    public long dragScrollStartTime = Long.MIN_VALUE;
    public Rect tmpRect;
    /** Where the touch went down, and the pointer it came from. */
    public float initialX;
    public float initialY;
    public int activePointerId = -1;
    /** 2 while an item is dragged. */
    public int actionState;

    public DragHelper(BaseView recyclerView, SwipeItemAnimator callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    /** The list item under the touch's first pointer, or null. */
    public final View findChildView(MotionEvent event) {
        return this.recyclerView.findChildViewUnder(event.getX(), event.getY());
    }

    /**
     * Takes hold of the item: it moves from where it stands now, and the edge scroll starts
     * following it.
     */
    public final void startDrag(RowViewHolder holder, int actionState) {
        if (holder == this.selected && actionState == this.actionState) {
            return;
        }
        this.dragScrollStartTime = Long.MIN_VALUE;
        this.actionState = actionState;
        this.selected = holder;
        if (holder != null) {
            this.selectedStartX = holder.itemView.getLeft();
            this.selectedStartY = holder.itemView.getTop();
            this.recyclerView.removeCallbacks(this.scrollRunnable);
            this.scrollRunnable.run();
        }
        this.recyclerView.invalidate();
    }

    /** Moves the held item over the item under its centre, when the callback takes the move. */
    public final void checkMove(RowViewHolder holder) {
        View itemView = holder.itemView;
        float centerX = this.selectedStartX + this.dx + itemView.getWidth() / 2f;
        float centerY = this.selectedStartY + this.dy + itemView.getHeight() / 2f;
        View under = this.recyclerView.findChildViewUnder(centerX, centerY);
        if (under == null || under == itemView) {
            return;
        }
        this.callback.animateMove(this.recyclerView, holder, (RowViewHolder) this.recyclerView.getChildViewHolder(under));
    }
}
