/*
 * Bundles an Executor and a StateBroadcaster with a ViewHost held only through a WeakReference, so
 * this holder does not keep that host reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class WeakExecutorHolder {
    public final Executor executor;
    public final StateBroadcaster scheduler;
    public final WeakReference targetRef;

    public WeakExecutorHolder(StateBroadcaster scheduler, ViewHost target, Executor executor) {
        this.scheduler = scheduler;
        this.targetRef = new WeakReference(target);
        this.executor = executor;
    }
}
