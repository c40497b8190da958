/*
 * Applies drag moves to the backing list of a RecyclerAdapter, and only null-checks the holder on
 * removal.
 */
package unnamed;

import java.util.ArrayList;

public final class ListReorderCallback extends SwipeItemAnimator {
   public final ArrayList items;

    public ListReorderCallback(ArrayList a){
        super(0,(byte)0);
        this.items = a;
    }

    @Override
    public final void animateRemoval (RowViewHolder holder) {
        holder.getClass();
    }

   /**
    * Moves the item from the dragged holder's position to the target's; for example, [A, B, C]
    * moved from 0 to 2 gives [B, C, A]. It then notifies the adapter if there is one. A negative
    * position means no move, and the method returns false.
    */
   @Override
    public final boolean animateMove (BaseView recyclerView, RowViewHolder holder, RowViewHolder target) {
      recyclerView.getClass();
      holder.getClass();
      int from = holder.getPosition();
      int to = target.getPosition();
      if (from >= 0 && to >= 0) {
         final Object item = this.items.remove(from);
         this.items.add(to,item);
         final RecyclerAdapter adapter = recyclerView.getAdapter();
         if (adapter != null) {
             adapter.notifyItemMoved(from,to);
         }
         return true;
      }

      return false;
   }
}
