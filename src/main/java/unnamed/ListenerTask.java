package unnamed;

/**
 * Tells one DRM listener, on its handler, of an event without a value: kind 1 a start, any other
 * kind the end of the session.
 */
public final class ListenerTask implements Runnable {
    public final ListenerBroadcaster broadcaster;
    public final TaskListener listener;
    public final int kind;

    public ListenerTask(ListenerBroadcaster broadcaster, TaskListener listener, int kind) {
        this.broadcaster = broadcaster;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ListenerBroadcaster broadcaster = this.broadcaster;
        if (kind == 1) {
            listener.onStart(broadcaster.requestCode, broadcaster.target);
        } else {
            listener.onCancel(broadcaster.requestCode, broadcaster.target);
        }
    }
}
