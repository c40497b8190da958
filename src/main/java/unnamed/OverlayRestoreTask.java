package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes a view that faded out on its parent's overlay off that overlay. With keepInParent it goes
 * back to its old index and layout params, hidden; otherwise it stays removed.
 */
public final class OverlayRestoreTask implements Task2 {
    public final ViewGroup group;
    public final View view;
    public final boolean keepInParent;
    public final int index;
    public final ViewGroup.LayoutParams params;

    public OverlayRestoreTask(ViewGroup group, View view, boolean keepInParent, int index, ViewGroup.LayoutParams params) {
        this.group = group;
        this.view = view;
        this.keepInParent = keepInParent;
        this.index = index;
        this.params = params;
    }

    @Override
    public final Object invoke() {
        View view = this.view;
        ViewGroup group = this.group;
        group.getOverlay().remove(view);
        ViewMotion.transitioningViews.remove(view);
        ViewMotion.startTranslations.remove(view);
        ViewMotion.translatedViews.remove(view);
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        if (this.keepInParent) {
            view.setVisibility(View.GONE);
            group.addView(view, Math.min(this.index, group.getChildCount()), this.params);
        }
        return Unit.INSTANCE;
    }
}
