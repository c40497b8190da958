package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * End of the overlay's fade-out: takes the layer out of the root view. kind tells the call sites
 * apart.
 */
public final class DetachAction implements Runnable {
    public final ViewGroup root;
    public final ResultHolder layerRef;
    public final int kind;

    public DetachAction(ViewGroup root, ResultHolder layerRef, int kind) {
        this.root = root;
        this.layerRef = layerRef;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object layer = this.layerRef.value;
        if (layer != null) {
            this.root.removeView((View) layer);
        }
    }
}
