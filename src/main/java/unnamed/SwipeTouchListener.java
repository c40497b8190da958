/*
 * Turns a horizontal drag on a channel page into one of two swipe actions. onTouchDown marks a
 * DOWN as a candidate, then claims the gesture on MOVE once horizontal travel passes touch slop
 * and beats vertical by 1.5x, fetching the actions and starting a VelocityTracker. onTouchUp then
 * drags the view with the finger and, on release, chooses an action by distance or fling speed,
 * animating out or snapping back. swipeCandidate and host.swiping carry the state between the two
 * methods.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;

public final class SwipeTouchListener implements BaseViewTouchListener {
    /**
     * first is the action for a rightward swipe, second for a leftward one; null means nothing
     * happens that way.
     */
    public ObjectPair swipeActions;
    public VelocityTracker velocityTracker;
    public boolean swipeCandidate;
    public final int touchSlop;
    public float downX;
    public float downY;
    public final ChannelPageView host;

    public SwipeTouchListener(ChannelPageView host) {
        this.host = host;
        this.touchSlop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
        this.swipeActions = new ObjectPair(null, null);
    }

    @Override
    public final boolean onTouchDown(BaseView view, MotionEvent event) {
        ChannelPageView host = this.host;
        switch (event.getActionMasked()) {
            // ACTION_DOWN: the touch becomes a candidate only if the page is unlocked, swiping is
            // enabled, there are more than two channels, the view is not scrolling and the touch
            // is over 24dp from both edges (at density 3, x inside 72..width-72 px).
            case 0:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                int edgeDead = UiUtils.viewDpToPxInt(host, 24);
                boolean enabled = host.swipeLocked || !ChannelPageView.isSwipeEnabled(host)
                                  || ChannelPageView.channelsOf(host).size() <= 2
                                  || view.getScrollState() != 0
                                  || !(event.getX() > (float) edgeDead)
                                  || !(event.getX() < (float) (view.getWidth() - edgeDead));
                this.swipeCandidate = !enabled;
                return false;
            // UP or CANCEL before a swipe starts just drops the candidate.
            case 1:
            case 3:
                this.swipeCandidate = false;
                return false;
            // ACTION_MOVE: once swiping, returning true keeps the events coming here.
            case 2:
                if (!this.swipeCandidate || host.swiping) {
                    return host.swiping;
                }
                float totalDx = event.getRawX() - this.downX;
                float totalDy = event.getRawY() - this.downY;
                // Vertical wins when the view scrolls or vertical travel passes slop and is at
                // least two thirds of horizontal, for example dy 20 with dx 30.
                boolean vertical = view.getScrollState() != 0
                                   || Math.abs(totalDy) > (float) this.touchSlop
                                   && Math.abs(totalDy) * 1.5f >= Math.abs(totalDx);
                if (vertical) {
                    this.swipeCandidate = false;
                    return false;
                }
                // Claims the swipe when |dx| passes slop and exceeds 1.5|dy|, for example dx 40
                // with dy 20; a small move such as dx 20 with dy 5 under a slop of 24 keeps
                // waiting.
                if (Math.abs(totalDx) > (float) this.touchSlop && Math.abs(totalDx) > Math.abs(totalDy) * 1.5f) {
                    host.swiping = true;
                    this.swipeActions = ChannelPageView.buildSwipeActions(host);
                    VelocityTracker vt = VelocityTracker.obtain();
                    vt.addMovement(event);
                    this.velocityTracker = vt;
                    ViewParent parent = view.getParent();
                    // Stops the parent from intercepting the rest of the gesture.
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    PreviewManager.setActive(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void onTouchUp(BaseView view, MotionEvent event) {
        ChannelPageView host = this.host;
        // Handles MOVE as well as UP and CANCEL, but only after onTouchDown has started a swipe.
        if (!host.swiping) return;

        VelocityTracker vt = this.velocityTracker;
        if (vt != null) vt.addMovement(event);

        float width = view.getWidth();
        // A floor of 1 keeps the alpha division below finite before layout.
        if (width < 1.0f) width = 1.0f;

        float tx;
        switch (event.getActionMasked()) {
            case 1:
            case 3:
                host.swiping = false;
                this.swipeCandidate = false;
                tx = view.getTranslationX();
                float velocity = 0.0f;
                // Only UP measures a fling; CANCEL leaves velocity 0, so only distance counts.
                if (event.getActionMasked() == 1) {
                    VelocityTracker vtRef = this.velocityTracker;
                    if (vtRef != null) {
                        vtRef.computeCurrentVelocity(1000);
                        velocity = vtRef.getXVelocity();
                    }
                }
                VelocityTracker vtUp = this.velocityTracker;
                if (vtUp != null) vtUp.recycle();
                this.velocityTracker = null;

                float density = host.getContext().getResources().getDisplayMetrics().density;
                // Fling threshold of 600 dp/s in px/s, for example 1200 at density 2.
                float flingVelocity = 600.0f * density;
                int edge;
                // With width 1000 and density 2: tx -300 gives edge 1, tx -100 at -2000 px/s also
                // gives 1, tx 100 at 1500 px/s gives -1 and tx 100 at rest gives 0.
                if ((tx >= -width / 4.0f) && (velocity >= -flingVelocity || tx >= 0.0f)) {
                    if (tx > width / 4.0f || (velocity > flingVelocity && tx > 0.0f)) {
                        edge = -1;
                    } else {
                        edge = 0;
                    }
                } else {
                    edge = 1;
                }

                String action = null;
                if (edge > 0) {
                    action = (String) this.swipeActions.second;
                } else if (edge < 0) {
                    action = (String) this.swipeActions.first;
                }

                // No action for that direction, or edge 0, snaps back over 200ms.
                if (action == null) {
                    view.animate().translationX(0.0f).alpha(1.0f).setDuration(200L)
                            .withEndAction(new ActionTask4(9)).start();
                    return;
                }
                // Under reduced motion the content is reset and the action runs at once, without
                // the exit animation.
                if (ViewMotion.isReducedMotion()) {
                    host.contentView.animate().cancel();
                    host.contentView.setTranslationX(0.0f);
                    host.contentView.setAlpha(1.0f);
                    PreviewManager.setActive(false);
                    host.contentView.performHapticFeedback(4);
                    host.performSwipeAction(action);
                    return;
                }
                float contentWidth = host.contentView.getWidth();
                // swipeLocked blocks new swipe candidates while the 140ms exit animation runs.
                host.swipeLocked = true;
                PreviewManager.setActive(true);
                host.contentView.performHapticFeedback(4);
                // Slides 35% of the content width toward the swipe direction; edge 1 moves left.
                ViewPropertyAnimator anim = host.contentView.animate()
                        .translationX(-edge * contentWidth * 0.35f)
                        .alpha(0.0f)
                        .setDuration(140L);
                ViewMotion.withLayerIfNeeded(anim, host.contentView)
                        .withEndAction(new SwipeEndAction(host, action, edge, contentWidth))
                        .start();
                return;
            case 2:
                // Translation follows the finger, damped to a quarter toward a side with no
                // action, so a 200px drag moves 50px.
                tx = event.getRawX() - this.downX;
                if ((tx < 0.0f && this.swipeActions.second == null) || (tx > 0.0f && this.swipeActions.first == null)) {
                    tx *= 0.25f;
                }
                view.setTranslationX(tx);
                // Fades in proportion to drag distance, bottoming at 0.5; tx 250 over width 1000
                // gives 0.75.
                float alpha = 1.0f - Math.min(0.5f, Math.abs(tx) / width);
                view.setAlpha(alpha);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDisallowInterceptRequested(boolean disallow) {
        // A child asking to keep the events ends any pending swipe candidate.
        if (disallow) this.swipeCandidate = false;
    }
}
