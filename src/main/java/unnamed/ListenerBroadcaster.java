/*
 * Fans each event out to every registered listener by posting a task to that listener's own
 * handler through Bundles.post instead of calling it directly. Each posted task receives this
 * broadcaster, so requestCode and target travel with it. Because the list is a
 * CopyOnWriteArrayList, each loop walks the snapshot taken when iteration starts, and listeners
 * added or removed meanwhile do not change a broadcast already under way.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerBroadcaster {
    public final CopyOnWriteArrayList listeners;
    public final int requestCode;
    public final MediaPeriodId target;

    public ListenerBroadcaster(CopyOnWriteArrayList copyOnWriteArrayList, int i2, MediaPeriodId mediaPeriodId) {
        this.listeners = copyOnWriteArrayList;
        this.requestCode = i2;
        this.target = mediaPeriodId;
    }

    /**
     * The task class and its trailing kind number are all that tell events apart: ListenerArgTask
     * uses 4 for results and 3 for errors, ListenerTask uses 1 for start and 0 for completion.
     */
    public final void notifyResult(Unit unit) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry listenerEntry = (ListenerEntry) it.next();
            TaskListener listener = listenerEntry.listener;
            Bundles.post(listenerEntry.handler, new ListenerArgTask(this, listener, unit, 4));
        }
    }

    public final void notifyStart() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry listenerEntry = (ListenerEntry) it.next();
            TaskListener listener = listenerEntry.listener;
            Bundles.post(listenerEntry.handler, new ListenerTask(this, listener, 1));
        }
    }

    public final void notifyProgress(int i2) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry listenerEntry = (ListenerEntry) it.next();
            TaskListener listener = listenerEntry.listener;
            Bundles.post(listenerEntry.handler, new ListenerIntTask(this, listener, i2, 1));
        }
    }

    public final void notifyError(Exception exc) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry listenerEntry = (ListenerEntry) it.next();
            TaskListener listener = listenerEntry.listener;
            Bundles.post(listenerEntry.handler, new ListenerArgTask(this, listener, exc, 3));
        }
    }

    public final void notifyComplete() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry listenerEntry = (ListenerEntry) it.next();
            TaskListener listener = listenerEntry.listener;
            Bundles.post(listenerEntry.handler, new ListenerTask(this, listener, 0));
        }
    }
}
