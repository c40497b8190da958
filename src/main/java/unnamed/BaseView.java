package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list view: androidx's RecyclerView under the name its callers use.
 */
public class BaseView extends RecyclerView {
    public BaseView(Context context) {
        super(context);
    }

    /**
     * The app's lists only hold RecyclerAdapter adapters.
     */
    @Override
    public RecyclerAdapter getAdapter() {
        return (RecyclerAdapter) super.getAdapter();
    }
}
