/*
 * Keeps the overlay's state holders, activity and root view so that a system back gesture closes
 * the overlay through AppHelper.dismissLayer.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.window.OnBackInvokedCallback;

/**
 * Back callback of the add-source overlay (API 33 and later): back closes the overlay.
 */
public final class BackHandler implements OnBackInvokedCallback {
    public final BoolBox open;
    public final ResultHolder layerRef;
    public final ResultHolder backRef;
    public final Activity activity;
    public final ViewGroup root;

    public BackHandler(BoolBox open, ResultHolder layerRef, ResultHolder backRef, Activity activity, ViewGroup root) {
        this.open = open;
        this.layerRef = layerRef;
        this.backRef = backRef;
        this.activity = activity;
        this.root = root;
    }

    @Override
    public final void onBackInvoked() {
        // Hands over all five fields in the order the constructor took them; back does nothing
        // else here.
        AppHelper.dismissLayer(this.open, this.layerRef, this.backRef, this.activity, this.root);
    }
}
