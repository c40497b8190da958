/*
 * Fades a view out and then removes it from its parent. The (view, parent) constructor builds mode
 * 0, which animates alpha to 0 over 250 ms and registers a (parent, view) instance, mode 1, as the
 * end action. That instance's run only calls parent.removeView.
 */
package unnamed;

import android.view.ViewGroup;

/** mode 0：淡出 view，结束后以 mode 1 把 view 从 parent 中移除 */
public final class FadeOutRemover implements Runnable {
    public final int mode;
    public final RegionAwareLinearLayout view;
    public final ViewGroup parent;

    public FadeOutRemover(ViewGroup parent, RegionAwareLinearLayout view) {
        mode = 1;
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        RegionAwareLinearLayout view = this.view;
        ViewGroup parent = this.parent;
        switch (mode) {
            case 0:
                long durationMillis = 250L;
                view.animate().alpha(0.0f).setDuration(durationMillis).withEndAction(new FadeOutRemover(parent, view));
                return;
            default:
                parent.removeView(view);
                return;
        }
    }

    public FadeOutRemover(RegionAwareLinearLayout view, ViewGroup parent) {
        mode = 0;
        this.view = view;
        this.parent = parent;
    }
}
