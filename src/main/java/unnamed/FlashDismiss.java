package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Fades a flash message out of the window root once its time is up. */
public final class FlashDismiss implements Runnable {
    public final View flash;
    public final ViewGroup root;

    public FlashDismiss(View flash, ViewGroup root) {
        this.flash = flash;
        this.root = root;
    }

    @Override
    public final void run() {
        // A newer flash or its action may have taken this one off already.
        if (flash.getParent() != root) {
            return;
        }
        ViewMotion.fadeOutAndDetach(flash, UiUtils.viewDpToPx(flash, 12.0f), 0);
    }
}
