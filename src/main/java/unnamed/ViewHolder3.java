package unnamed;

import android.view.View;

public final class ViewHolder3 extends ViewHolder2 {
    /**
     * Adds nothing to ViewHolder2; the view goes straight to it.
     */
    public ViewHolder3(View view) {
        super(view);
    }
}
