/*
 * Runs a deferred update for a view owner: it first removes the pending callback from the host
 * view, then passes both stored flags to the target's update.
 */
package unnamed;

public final class DeferredCallRunnable implements Runnable {

    public final ViewOwner owner;

    public final Callback6 callback;

    public final boolean flag1;

    public final boolean flag2;

    public DeferredCallRunnable(ViewOwner owner, Callback6 callback, boolean flag1, boolean flag2) {
        this.owner = owner;
        this.callback = callback;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    @Override
    public final void run() {
        ViewOwner viewOwner = this.owner;
        viewOwner.host.view.removeCallbacks(this.callback);
        viewOwner.target.update(this.flag1, this.flag2);
    }
}
