package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * The drag helper of a sortable list.
 */
public final class DragSortHelper extends ItemTouchHelper {
    public DragSortHelper(DragSortCallback callback) {
        super(callback);
    }

    /** Starts following the drags on the list: attachToRecyclerView. */
    public final void attachTo(BaseView list) {
        attachToRecyclerView(list);
    }
}
