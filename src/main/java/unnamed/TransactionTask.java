package unnamed;

/**
 * Kind 3: the off-screen surface of a seamless handoff went away before it was used. The decoder
 * hears it on its own thread and, if it still waits for this index, falls back to a single
 * surface (PlayerTask3 kind 2).
 */
public final class TransactionTask implements Runnable {
    public final VideoDecoder owner;
    public final int index;
    public final int kind;

    public TransactionTask(VideoDecoder owner, int index, int kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VideoDecoder owner = this.owner;
        owner.handler.post(new PlayerTask3(owner, this.index, 2));
    }
}
