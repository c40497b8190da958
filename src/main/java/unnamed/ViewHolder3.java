package unnamed;

import android.view.View;

public final class ViewHolder3 extends RowViewHolder {
    /**
     * Adds nothing to RowViewHolder; the view goes straight to it.
     */
    public ViewHolder3(View view) {
        super(view);
    }
}
