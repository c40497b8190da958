package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one row of a BaseView: androidx's RecyclerView.ViewHolder under the name its
 * callers use.
 */
public abstract class ViewHolder2 extends RecyclerView.ViewHolder {
    public ViewHolder2(View view) {
        super(view);
    }
}
