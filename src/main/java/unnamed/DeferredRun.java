package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Runs an overlay's action on the frame after the overlay was removed. kind tells the call sites
 * apart.
 */
public final class DeferredRun implements Runnable {
    public final ViewGroup root;
    public final Activity activity;
    public final Task2 action;
    public final int kind;

    public DeferredRun(ViewGroup root, Activity activity, Task2 action, int kind) {
        this.root = root;
        this.activity = activity;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
