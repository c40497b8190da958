package unnamed;

/**
 * The adapter of a BaseView: androidx's RecyclerView.Adapter over RowViewHolder rows.
 */
public abstract class RecyclerAdapter extends Adapter {
    /**
     * Redraws every row, for when the shown data was replaced as a whole.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
