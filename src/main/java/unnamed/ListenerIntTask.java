package unnamed;

/** Tells one DRM listener, on its handler, of the state a session was acquired in. */
public final class ListenerIntTask implements Runnable {
    public final ListenerBroadcaster broadcaster;
    public final TaskListener listener;
    public final int value;
    public final int kind;

    public ListenerIntTask(ListenerBroadcaster broadcaster, TaskListener listener, int value, int kind) {
        this.broadcaster = broadcaster;
        this.listener = listener;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        listener.onProgress(broadcaster.requestCode, broadcaster.target, value);
    }
}
