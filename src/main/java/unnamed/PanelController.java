package unnamed;

/** Shows or hides a panel of the player: the panel label's VisibilityAnimator. */
public final class PanelController {
    public final VisibilityAnimator animator;

    public PanelController(VisibilityAnimator animator) {
        this.animator = animator;
    }

    public final void setShown(boolean shown) {
        animator.setShown(shown);
    }
}
