/*
 * Updates a FastScroller's animation state when showHideAnimator ends, and ignores an end that
 * follows a cancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ToggleAnimatorListener extends AnimatorListenerAdapter {
   public final FastScroller host;

    /**
     * Set by a cancel and reset by the end that follows, so only the next run that is not
     * cancelled updates the host.
     */
    public boolean cancelled = false;

   public ToggleAnimatorListener(FastScroller host) {
      this.host = host;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      this.cancelled = true;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      if (this.cancelled) {
         this.cancelled = false;
      } else {
         FastScroller host = this.host;
         // An animated value of exactly 0 sets both animationState and the state to 0. Any other
         // final value sets animationState to 2 and redraws the BaseView.
         if (((Float)host.showHideAnimator.getAnimatedValue()).floatValue() == 0.0F) {
            host.animationState = 0;
            host.setState(0);
         } else {
            host.animationState = 2;
            host.recyclerView.invalidate();
         }
      }

   }
}
