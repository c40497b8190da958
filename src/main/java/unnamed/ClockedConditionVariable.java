package unnamed;

import java.util.function.LongSupplier;

/**
 * A condition that blocks until it is opened, measuring its wait with the given clock.
 */
public final class ClockedConditionVariable {
    public final LongSupplier clock;
    public boolean open;

    public ClockedConditionVariable(LongSupplier clock) {
        this.clock = clock;
    }

    /** Opens the condition and wakes every waiting thread. */
    public final synchronized void c() {
        if (!open) {
            open = true;
            notifyAll();
        }
    }

    /** Waits at most timeoutMs for the condition to open, and returns whether it did. */
    public final synchronized boolean b(long timeoutMs) {
        if (timeoutMs <= 0L) {
            return open;
        }
        long end = clock.getAsLong() + timeoutMs;
        long now = clock.getAsLong();
        while (!open && now < end) {
            try {
                wait(end - now);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return open;
            }
            now = clock.getAsLong();
        }
        return open;
    }
}
