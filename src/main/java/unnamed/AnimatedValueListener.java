/*
 * Copies each frame's float value from the animator into the scroll bar view's scrollOffset and
 * asks the view to redraw, so it repaints at the animated position.
 */
package unnamed;

import android.animation.ValueAnimator;

/* Pushes the animated value into the view's scrollOffset and redraws it */
public final class AnimatedValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollBarView view;

    public AnimatedValueListener(ScrollBarView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        animator.getClass();
        Object animatedValue = animator.getAnimatedValue();
        animatedValue.getClass();
        // The cast assumes the animator yields Float values; any other value type fails with
        // ClassCastException.
        float value = ((Float) animatedValue).floatValue();
        ScrollBarView view = this.view;
        view.scrollOffset = value;
        view.invalidate();
    }
}
