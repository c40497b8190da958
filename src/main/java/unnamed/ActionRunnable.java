package unnamed;

/**
 * Acts on the host's buffer controller according to kind. Kind 0 drains at once; any other value
 * first clears isStopped and flushes pending work.
 */
public final class ActionRunnable implements Runnable {
    public final RemoteStreamLoader host;
    public final int kind;

    public ActionRunnable(RemoteStreamLoader host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        RemoteStreamLoader host = this.host;

        switch(this.kind) {
            case 0:
                host.bufferController.drain(true);
                return;
            default:
                FrameQueue queue = host.bufferController;
                boolean shouldDrain;

                // Checking and setting isPaused under the lock lets only one runnable start a
                // drain. The drain itself runs after the lock is released.
                synchronized(queue.lock) {
                    shouldDrain = false;
                    queue.isStopped = false;
                    queue.flushPending();
                    // Start draining only if not already doing so and there is work left.
                    if (!queue.isPaused && (!queue.pending.isEmpty() || queue.endRequested)) {
                        queue.isPaused = true;
                        shouldDrain = true;
                    }
                }

                if (shouldDrain) {
                    queue.drain(true);
                }
                return;
        }
    }
}
