/*
 * Implements a one-shot gate: threads calling block wait on this object's monitor until open sets
 * the opened flag and wakes all of them with notifyAll. No method here clears the flag, so once it
 * is open, later block calls return at once. Both block variants keep waiting through
 * interruptions and restore the thread's interrupt status once they return.
 */
package unnamed;

import android.os.SystemClock;

public final class ConditionVariable {
    public boolean opened;
    public final HandlerFactory clock;

    public ConditionVariable() {
        this(HandlerFactory.INSTANCE);
    }

    public ConditionVariable(HandlerFactory clock) {
        this.clock = clock;
    }

    /**
     * Returns true only for the call that flips the flag; later calls return false without
     * notifying.
     */
    public final boolean open() {
        synchronized (this) {
            if (!opened) {
                opened = true;
                notifyAll();
                return true;
            }
        }
        return false;
    }

    public final synchronized void block() {
        boolean interrupted = false;
        while (!opened) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public final synchronized boolean block(long timeoutMs) {
        if (timeoutMs <= 0L) {
            return opened;
        }
        long now = SystemClock.elapsedRealtime();
        long end = timeoutMs + now;
        if (end < now) {
            // The deadline overflowed, so wait without a timeout.
            block();
        } else {
            boolean interrupted = false;
            // The clock is re-read after every wait, so a spurious or early wakeup waits only for
            // the remaining time; e.g. timeoutMs 500 at now 1000 gives end 1500, and a wake at
            // 1200 while still closed waits 300 more.
            for (; !opened && now < end; now = SystemClock.elapsedRealtime()) {
                try {
                    wait(end - now);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        return opened;
    }
}
