package unnamed;

/**
 * The player's listener set under the short names its callers use: a adds, c queues, b flushes, e
 * (or send) queues and flushes, v removes and d releases.
 */
public final class PlayerListenerSet extends ListenerSet {

    /** Listeners are told on the given thread only. */
    public PlayerListenerSet(Thread thread) {
        super(thread);
    }

    public final void a(Object listener) {
        add(listener);
    }

    public final void b() {
        flushEvents();
    }

    public final void c(int eventId, Consumer consumer) {
        queueEvent(eventId, consumer);
    }

    public final void d() {
        release();
    }

    public final void e(int eventId, Consumer consumer) {
        sendEvent(eventId, consumer);
    }

    public final void send(int eventId, Consumer consumer) {
        sendEvent(eventId, consumer);
    }

    /** Removes the listener; an event already queued for it is no longer delivered to it. */
    public final void v(Object listener) {
        verifyThread();
        for (Object entry : listeners) {
            KeyHolder holder = (KeyHolder) entry;
            if (holder.key.equals(listener)) {
                holder.ready = true;
                listeners.remove(holder);
            }
        }
    }
}
