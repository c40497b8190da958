package unnamed;

/**
 * DragHelper under the name its long-press listener uses: the drag that a long press on a list
 * item starts.
 */
public final class TouchDragHelper extends DragHelper {
    public TouchDragHelper(BaseView recyclerView, SwipeItemAnimator callback) {
        super(recyclerView, callback);
    }
}
