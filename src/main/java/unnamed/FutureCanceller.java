/*
 * Cancels work at most once through a shared AtomicBoolean. On the first call it runs the task in
 * slot 0 of the array, if one is set, and then cancels the future with interruption.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FutureCanceller
implements Cancelable {
    public final AtomicBoolean cancelled;
    public final Task2[] tasks;
    public final Future future;

    public FutureCanceller(AtomicBoolean atomicBoolean, Task2[] arrtask2, Future future) {
        this.cancelled = atomicBoolean;
        this.tasks = arrtask2;
        this.future = future;
    }

    // Runs the pending task and cancels the future once; failures are ignored.
    @Override
    public final void cancel() {
        // compareAndSet makes any later call, including one from another holder of the same flag,
        // return without doing anything.
        if (this.cancelled.compareAndSet(false, true)) {
            Task2[] tasks = this.tasks;
            try {
                // Only slot 0 is read, and only at cancel time, so a task stored there after
                // construction is still seen.
                Task2 task2 = tasks[0];
                if (task2 != null) {
                    task2.invoke();
                }
            }
            catch (Throwable throwable) {}
            Future future = this.future;
            try {
                // Passing true allows a running task to be interrupted; the future is cancelled
                // even if the task above threw.
                future.cancel(true);
            }
            catch (Throwable throwable) {}
        }
    }
}
