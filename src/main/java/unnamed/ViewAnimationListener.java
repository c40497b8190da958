/*
 * Watches a ViewPropertyAnimator on a row's view and, on end, detaches itself and hands the holder
 * back to the owning BaseItemAnimator. The constructors differ only in argument order, and that
 * order fixes the mode. In mode 0, end resets the view's alpha to 1 and drops the holder from
 * owner.q. In mode 1, end drops the holder from owner.o, and only a cancel resets alpha. Both end
 * paths call owner.c with the holder before the removal and owner.i after it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimationListener extends AnimatorListenerAdapter {
    public final int mode;
    public final ViewPropertyAnimator animator;
    public final BaseItemAnimator owner;
    public final RowViewHolder holder;
    public final View view;

    public ViewAnimationListener(BaseItemAnimator itemAnimator, RowViewHolder viewHolder, ViewPropertyAnimator viewPropertyAnimator, View view) {
        this.mode = 0;
        this.owner = itemAnimator;
        this.holder = viewHolder;
        this.animator = viewPropertyAnimator;
        this.view = view;
    }

    public ViewAnimationListener(BaseItemAnimator itemAnimator, RowViewHolder viewHolder, View view, ViewPropertyAnimator viewPropertyAnimator) {
        this.mode = 1;
        this.owner = itemAnimator;
        this.holder = viewHolder;
        this.view = view;
        this.animator = viewPropertyAnimator;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 1:
                this.view.setAlpha(1.0f);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                // The listener is cleared first so that later animations run through the same
                // animator do not call back into this listener.
                this.animator.setListener(null);
                this.view.setAlpha(1.0f);
                BaseItemAnimator itemAnimator = this.owner;
                itemAnimator.c(this.holder);
                itemAnimator.q.remove(this.holder);
                itemAnimator.i();
                return;
            default:
                this.animator.setListener(null);
                BaseItemAnimator itemAnimator2 = this.owner;
                itemAnimator2.c(this.holder);
                itemAnimator2.o.remove(this.holder);
                itemAnimator2.i();
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.owner.getClass();
                return;
            default:
                this.owner.getClass();
                return;
        }
    }
}
