package unnamed;

/**
 * Tells one DRM listener, on its handler, of an event with a value: kind 3 an error (an
 * Exception), any other kind a success (a Unit).
 */
public final class ListenerArgTask implements Runnable {
    public final ListenerBroadcaster broadcaster;
    public final TaskListener listener;
    public final Object value;
    public final int kind;

    public ListenerArgTask(ListenerBroadcaster broadcaster, TaskListener listener, Object value, int kind) {
        this.broadcaster = broadcaster;
        this.listener = listener;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ListenerBroadcaster broadcaster = this.broadcaster;
        if (kind == 3) {
            listener.onError(broadcaster.requestCode, broadcaster.target, (Exception) value);
        } else {
            listener.onSuccess(broadcaster.requestCode, broadcaster.target, (Unit) value);
        }
    }
}
