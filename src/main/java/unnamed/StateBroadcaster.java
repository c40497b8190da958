/*
 * Process-wide holder of an integer state that tells weakly held listeners when it changes.
 * `setState` drops collected listeners, updates the value under `lock` and ignores repeats, then
 * notifies each remaining listener on that listener's own executor, outside the lock.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class StateBroadcaster {
    public static StateBroadcaster instance;
    public boolean hasState;
    public final Executor executor = StreamCopier.createExecutor();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final Object lock = new Object();
    public int state = 0;

    /**
     * Construction hands an init task with the context to the broadcaster's executor, so the work
     * runs off the caller's thread.
     */
    public StateBroadcaster(Context context) {
        this.executor.execute(new DispatchTask5(this, context, 6));
    }

    /**
     * Created lazily under the class lock, so only one instance is created; later calls return it
     * and ignore their context.
     */
    public static synchronized StateBroadcaster getInstance(Context context) {
        StateBroadcaster stateBroadcaster = instance;
        if (stateBroadcaster == null) {
            stateBroadcaster = new StateBroadcaster(context);
            instance = stateBroadcaster;
        }
        return stateBroadcaster;
    }

    public final void setState(int newState) {
        CopyOnWriteArrayList listeners = this.listeners;
        // Drop listeners whose target has been collected
        for (WeakExecutorHolder holder : (CopyOnWriteArrayList<WeakExecutorHolder>) listeners) {
            if (holder.targetRef.get() == null) {
                listeners.remove(holder);
            }
        }
        Iterator it;
        synchronized (this.lock) {
            // The first `setState` always notifies, even for 0, because `hasState` starts false;
            // after that an unchanged value is skipped.
            if (this.hasState && this.state == newState) {
                return;
            }
            this.hasState = true;
            this.state = newState;
            // The iterator is a snapshot of the copy-on-write list, so listeners added or removed
            // while notifying do not affect this pass.
            it = this.listeners.iterator();
        }
        while (it.hasNext()) {
            WeakExecutorHolder holder = (WeakExecutorHolder) it.next();
            holder.executor.execute(new TaskRunnable(22, holder));
        }
    }

    public final int getState() {
        int i;
        synchronized (this.lock) {
            i = this.state;
        }
        return i;
    }
}
