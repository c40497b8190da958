package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * A one-time gate: await blocks until open has been called once; after that it passes at once.
 */
public final class Latch {
    public final CountDownLatch gate = new CountDownLatch(1);

    public final void open() {
        this.gate.countDown();
    }

    /** Blocks until open; an interrupt meanwhile is kept for the thread and the wait goes on. */
    public final void await() {
        boolean interrupted = false;
        while (true) {
            try {
                this.gate.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
