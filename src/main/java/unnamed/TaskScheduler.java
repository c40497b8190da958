package unnamed;

import java.util.concurrent.Executor;

/**
 * Holds the shared contexts and the serial dispatcher, all created once when the class loads.
 */
public abstract class TaskScheduler {
    public static final SynchronizedLazy primaryContext;
    public static final SerialDispatcher dispatcher;
    public static final SynchronizedLazy secondaryContext;
    /** primaryContext under the name StartupTask reads it by. */
    public static final SynchronizedLazy primaryPool;
    /** This device's id, which the LAN activation skips. */
    public static final DeviceIdSource secondaryPool = new DeviceIdSource();

    static {
        IndexedFactory threadFactory = new IndexedFactory(23);
        primaryContext = new SynchronizedLazy(threadFactory);
        primaryPool = primaryContext;
        dispatcher = new SerialDispatcher(
                new IndexedFactory(24),
                new Results(0),
                new IndexedCallback(25)
        );
        IndexedFactory throttledFactory = new IndexedFactory(25);
        secondaryContext = new SynchronizedLazy(throttledFactory);
    }

    /**
     * Does nothing when epoch is 0 and nothing is pending. Otherwise it resets epoch and bumps
     * targetVersion under the lock.
     */
    public static void invalidate() {
        SerialDispatcher scheduler = dispatcher;
        synchronized (scheduler.lock) {
            if (scheduler.epoch == 0 && scheduler.pending == null) {
                return;
            }
            scheduler.epoch = 0;
            scheduler.targetVersion++;
            // Only the caller that flips running from false starts a DispatchRunnable. The
            // executor is invoked outside the lock.
            if (!scheduler.running) {
                scheduler.running = true;
            } else {
                return;
            }
        }
        ((Executor) scheduler.source.invoke()).execute(new DispatchRunnable(scheduler, 0));
    }
}
