package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Closes the add-source overlay on a click: kind 0 is a tap on the dimmed layer, kind 1 the
 * cancel button.
 */
public final class CloseListener implements View.OnClickListener {
    public final int kind;
    public final BoolBox open;
    public final ResultHolder layerRef;
    public final ResultHolder backRef;
    public final Activity activity;
    public final ViewGroup root;

    public CloseListener(int kind, BoolBox open, ResultHolder layerRef, ResultHolder backRef, Activity activity, ViewGroup root) {
        this.kind = kind;
        this.open = open;
        this.layerRef = layerRef;
        this.backRef = backRef;
        this.activity = activity;
        this.root = root;
    }

    @Override
    public final void onClick(View view) {
        AppHelper.dismissLayer(this.open, this.layerRef, this.backRef, this.activity, this.root);
    }
}
