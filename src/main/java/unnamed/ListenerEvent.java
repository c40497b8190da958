package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One queued event of a ListenerSet: runs the consumer on every listener of the snapshot that is
 * not released yet, and records the event id in that listener's flags.
 */
public final class ListenerEvent implements Runnable {
    public final CopyOnWriteArraySet snapshot;
    public final int eventId;
    public final Consumer consumer;

    public ListenerEvent(CopyOnWriteArraySet snapshot, int eventId, Consumer consumer) {
        this.snapshot = snapshot;
        this.eventId = eventId;
        this.consumer = consumer;
    }

    @Override
    public final void run() {
        Iterator iterator = this.snapshot.iterator();
        while (iterator.hasNext()) {
            KeyHolder holder = (KeyHolder) iterator.next();
            if (!holder.ready) {
                if (this.eventId != -1) {
                    holder.listeners.add(this.eventId);
                }
                holder.loading = true;
                this.consumer.invoke(holder.key);
            }
        }
    }
}
