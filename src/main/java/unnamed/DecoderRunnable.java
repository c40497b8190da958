/*
 * Runs one of three actions on a DecoderWorker, chosen by kind: 0 sets flagged, 1 calls advance,
 * and any other kind calls the worker's callback with onContinue unless the worker is released.
 */
package unnamed;

public final class DecoderRunnable
implements Runnable {
    public final int kind;
    public final DecoderWorker target;

    public DecoderRunnable(DecoderWorker worker, int n) {
        this.kind = n;
        this.target = worker;
    }

    @Override
    public final void run() {
        int n = this.kind;
        DecoderWorker worker = this.target;
        switch (n) {
            default: {
                if (!worker.released) {
                    WorkerCallback callback = worker.callback;
                    // Throws NullPointerException if no callback is set.
                    callback.getClass();
                    callback.onContinue(worker);
                }
                return;
            }
            case 1: {
                worker.advance();
                return;
            }
            case 0: 
        }
        worker.flagged = true;
    }
}
