package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends media load events to registered listeners, each on its own handler, tagged with the
 * window index and media period they belong to. Made with no arguments it is a plain holder of
 * three values (first, second, third).
 */
public final class DispatchArgs {
    /** A dispatcher with no listeners. */
    public static final DispatchArgs DEFAULT = new DispatchArgs(new CopyOnWriteArrayList(), 0, null);

    /** The AnalyticsListenerEntry of each listener: the listener and the handler it is called on. */
    public final CopyOnWriteArrayList listeners;

    /** The window index of the events; id, index and kind hold the same. */
    public final int windowIndex;
    public final int id;
    public final int index;
    public final int kind;

    /** The media period of the events, or null; periodId holds the same. */
    public final Object mediaPeriodId;
    public final Object periodId;

    public Object first;
    public Object second;
    public Object third;

    public DispatchArgs() {
        this(new CopyOnWriteArrayList(), 0, null);
    }

    public DispatchArgs(CopyOnWriteArrayList listeners, int windowIndex, Object mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.id = windowIndex;
        this.index = windowIndex;
        this.kind = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
        this.periodId = mediaPeriodId;
    }

    /** Hands each listener to event on that listener's handler. */
    public final void dispatch(final ObjectConsumer event) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            final AnalyticsListenerEntry entry = (AnalyticsListenerEntry) it.next();
            Bundles.post(entry.handler, new Runnable() {
                @Override
                public void run() {
                    event.accept(entry.listener);
                }
            });
        }
    }
}
