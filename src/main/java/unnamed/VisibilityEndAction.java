package unnamed;

import android.view.View;

/**
 * End action of a ViewMotion animation. Kinds 0 and 3 end a slide-in, 1 ends a fade-out on the
 * parent's overlay, and 2 ends a delayed hide.
 */
public final class VisibilityEndAction implements Runnable {
    public final View view;
    public final int kind;

    public VisibilityEndAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.kind) {
            case 1: {
                // The record is removed first, so the restore runs once even if cancelAnimation
                // also reaches it.
                Task2 restore = ViewMotion.removalRecords.remove(view);
                if (restore != null) {
                    restore.invoke();
                }
                return;
            }
            case 2:
                ViewMotion.transitioningViews.remove(view);
                ViewMotion.startTranslations.remove(view);
                view.setVisibility(View.GONE);
                return;
            default:
                // The view is back at its place, so its start offset no longer widens its area.
                ViewMotion.startTranslations.remove(view);
                return;
        }
    }
}
