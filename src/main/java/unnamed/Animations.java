package unnamed;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** The view animations of ViewMotion, under the names these callers use. */
public final class Animations {
    public static final Animations INSTANCE = new Animations();

    /** The easing of fade-outs: ViewMotion's accelerating curve. */
    public static final TimeInterpolator INTERPOLATOR = ViewMotion.ACCELERATE;

    private Animations() {
    }

    public static boolean isReducedMotion() {
        return ViewMotion.isReducedMotion();
    }

    public static void fadeIn(View view, float translateX, float translateY, int flags) {
        ViewMotion.fadeIn(view, translateX, translateY, flags);
    }

    public static void animateIn(View view, float translateX, float translateY, int flags) {
        ViewMotion.fadeIn(view, translateX, translateY, flags);
    }

    /** Fades view in or out as visible says, sliding it by the offsets; false when it already is. */
    public static boolean slide(Animations animations, View view, boolean visible, float translateX, float translateY, int flags) {
        return ViewMotion.animateVisibility(ViewMotion.INSTANCE, view, visible, translateX, translateY, flags);
    }

    public static ViewPropertyAnimator bindLayer(ViewPropertyAnimator animator, View view) {
        return ViewMotion.withLayerIfNeeded(animator, view);
    }
}
