/*
 * Defers a visibility change: when run, it passes the captured visible and animate flags to
 * applyVisibility on the host's view.
 */
package unnamed;

public final class VisibilityRunnable implements Runnable {
    public final ViewOwner host;
    public final boolean visible;
    public final boolean animate;

    public VisibilityRunnable(ViewOwner host, boolean visible, boolean animate) {
        this.host = host;
        this.visible = visible;
        this.animate = animate;
    }

    @Override
    public final void run() {
        this.host.view.applyVisibility(this.visible, this.animate);
    }
}
