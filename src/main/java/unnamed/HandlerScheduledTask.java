/*
 * A Schedulable whose schedule method posts a TaskRunnable of kind 9, wrapping this task, to the
 * owner's Handler.
 */
package unnamed;

import android.os.Handler;

public final class HandlerScheduledTask implements Schedulable {
    public final HandlerHost owner;
    public final ListenerBroadcaster listener;
    public boolean ready;
    public SessionHandle session;

    public HandlerScheduledTask(HandlerHost owner, ListenerBroadcaster listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void schedule() {
        HandlerHost self = this.owner;
        Handler handler = self.handler;
        // Throws NullPointerException if the owner has no handler, before anything is posted.
        handler.getClass();
        Bundles.postToHandler(handler, new TaskRunnable(9, this));
    }
}
