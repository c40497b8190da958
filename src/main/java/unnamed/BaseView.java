package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list view: androidx's RecyclerView under the name its callers use.
 */
public class BaseView extends RecyclerView {
    public BaseView(Context context) {
        super(context);
    }

    /** The holder of the row the view is, or null when it is not one of this list's rows. */
    public RowViewHolder findViewHolder(View view) {
        return (RowViewHolder) findContainingViewHolder(view);
    }

    /**
     * The app's lists only hold RecyclerAdapter adapters.
     */
    @Override
    public RecyclerAdapter getAdapter() {
        return (RecyclerAdapter) super.getAdapter();
    }
}
