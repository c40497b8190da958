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

    public final void await() throws InterruptedException {
        this.gate.await();
    }
}
