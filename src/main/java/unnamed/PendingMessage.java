package unnamed;

/**
 * A message for a target (a renderer) that is delivered on another thread; whoever waits on it is
 * woken once it has been processed.
 */
public final class PendingMessage {
    public final Renderer target;
    public final int type;
    public final Object payload;
    public boolean isDelivered;
    public boolean isProcessed;

    public PendingMessage(Renderer target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    public final synchronized void markProcessed(boolean delivered) {
        this.isDelivered |= delivered;
        this.isProcessed = true;
        notifyAll();
    }
}
