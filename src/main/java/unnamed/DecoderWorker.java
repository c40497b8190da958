package unnamed;

/**
 * A decoding worker that DecoderRunnable steps on its thread: released once it is let go, the
 * callback told when it may go on, flagged once it has been marked, and advance for its next step.
 */
public abstract class DecoderWorker {
    public boolean released;
    public WorkerCallback callback;
    public boolean flagged;

    /** Takes the worker's next step. */
    public abstract void advance();
}
