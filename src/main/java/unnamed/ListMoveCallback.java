/*
 * Applies a drag move to the backing list, sets state.enabled to record that the order changed,
 * and then tells the adapter; removals only null-check the holder.
 */
package unnamed;

import java.util.ArrayList;

public final class ListMoveCallback extends SwipeItemAnimator {
    public final ArrayList items;
    public final BoolBox state;

    public ListMoveCallback(ArrayList list, BoolBox flag) {
        super(0, (byte) 0);
        this.items = list;
        this.state = flag;
    }

    @Override
    public final boolean animateMove(BaseView rv, RowViewHolder vh, RowViewHolder vh2) {
        rv.getClass();
        vh.getClass();
        int fromPos = vh.getPosition();
        int toPos = vh2.getPosition();
        // Negative positions, or a move onto the same position, change nothing and report false.
        if (fromPos < 0 || toPos < 0 || fromPos == toPos) {
            return false;
        }
        // Remove, then insert at toPos: [A,B,C] moved from 0 to 2 becomes [B,C,A].
        items.add(toPos, items.remove(fromPos));
        state.enabled = true;
        RecyclerAdapter adapter = rv.getAdapter();
        if (adapter != null) {
            adapter.notifyItemMoved(fromPos, toPos);
        }
        return true;
    }

    @Override
    public final void animateRemoval(RowViewHolder vh) {
        vh.getClass();
    }
}
