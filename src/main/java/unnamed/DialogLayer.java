package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The dimmed layer of the add-source overlay. It holds the focus, so the back key reaches it and
 * closes the overlay (on API 33 and later BackHandler does the same).
 */
public final class DialogLayer extends FrameLayout {
    public final BoolBox open;
    public final ResultHolder layerRef;
    public final ResultHolder backRef;
    public final Activity activity;
    public final ViewGroup root;

    public DialogLayer(BoolBox open, ResultHolder layerRef, ResultHolder backRef, Activity activity, ViewGroup root) {
        super(activity);
        this.open = open;
        this.layerRef = layerRef;
        this.backRef = backRef;
        this.activity = activity;
        this.root = root;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                AppHelper.dismissLayer(this.open, this.layerRef, this.backRef, this.activity, this.root);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
