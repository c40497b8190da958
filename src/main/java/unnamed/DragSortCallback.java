package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lets the rows of a list be dragged up and down; the backing list follows each move
 * (ListMoveCallback).
 */
public final class DragSortCallback extends ItemTouchHelper.SimpleCallback {
    public final ListMoveCallback mover;

    public DragSortCallback(ArrayList items) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.mover = new ListMoveCallback(items, new BoolBox());
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        return this.mover.animateMove((BaseView) recyclerView, (RowViewHolder) holder, (RowViewHolder) target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        this.mover.animateRemoval((RowViewHolder) holder);
    }
}
