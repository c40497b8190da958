package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import java.util.WeakHashMap;

/**
 * Base of the player's dialogs: an untitled window with a clear background, so the content draws
 * its own card. With a width ratio set, the window takes that share of the screen width. showing
 * holds every such dialog while it is started, so the player can close them all at once.
 */
public abstract class ListOwner extends Dialog {
    public static final WeakHashMap showing = new WeakHashMap();
    public float widthRatio;

    public ListOwner(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public final void setWidthRatio(float ratio) {
        this.widthRatio = ratio;
        applyWidth();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showing.put(this, Boolean.TRUE);
        applyWidth();
    }

    @Override
    protected void onStop() {
        showing.remove(this);
        super.onStop();
    }

    private void applyWidth() {
        Window window = getWindow();
        if (window == null || this.widthRatio <= 0.0F) {
            return;
        }
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * this.widthRatio);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
