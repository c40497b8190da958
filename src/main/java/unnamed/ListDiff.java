package unnamed;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Tells an adapter how a list it shows changed, so its rows move, appear and go away with
 * animation instead of being redrawn all at once.
 */
public final class ListDiff {
    private ListDiff() {
    }

    /**
     * Rows match when keyOf gives equal keys; a matched row is redrawn when changed answers TRUE
     * for its old and new item. Positions are shifted by offset, the adapter position of the
     * list's first row.
     */
    public static void dispatch(final RecyclerView.Adapter adapter, final List oldList, final List newList, final int offset, final Callback keyOf, final BinaryFunction changed) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return StringUtils3.areEqual(keyOf.invoke(oldList.get(oldPosition)), keyOf.invoke(newList.get(newPosition)));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return !Boolean.TRUE.equals(changed.apply(oldList.get(oldPosition), newList.get(newPosition)));
            }
        });
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                adapter.notifyItemRangeInserted(position + offset, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                adapter.notifyItemRangeRemoved(position + offset, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                adapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                adapter.notifyItemRangeChanged(position + offset, count, payload);
            }
        });
    }
}
