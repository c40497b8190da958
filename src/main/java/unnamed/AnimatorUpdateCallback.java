/*
 * Drives a FastScroller's fade: each animation frame scales the animated fraction to an alpha,
 * applies it to both vertical drawables and invalidates the RecyclerView so the change is drawn.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Fades a FastScroller's vertical bar with its show/hide animation and redraws the list. */
public final class AnimatorUpdateCallback implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final FastScroller scroller;

    public AnimatorUpdateCallback(int kind, FastScroller scroller) {
        this.kind = kind;
        this.scroller = scroller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        FastScroller scroller = this.scroller;
        // The animated fraction from 0 to 1 becomes an alpha from 0 to 255; for example, 0.5 gives
        // 127.
        int alpha = (int) (((Float) animator.getAnimatedValue()).floatValue() * 255.0f);
        scroller.verticalTrackDrawable.setAlpha(alpha);
        scroller.verticalThumbDrawable.setAlpha(alpha);
        scroller.recyclerView.invalidate();
    }
}
