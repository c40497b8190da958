package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's list adapters: androidx's RecyclerView.Adapter over RowViewHolder rows,
 * with the names the app's lists use to redraw all of their rows.
 */
public abstract class Adapter extends RecyclerView.Adapter<RowViewHolder> {
    /**
     * Redraws every row, for when the shown data was replaced as a whole.
     */
    public final void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Redraws the list after its data was emptied.
     */
    public final void clear() {
        notifyDataSetChanged();
    }
}
