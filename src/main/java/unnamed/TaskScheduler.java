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
    /** secondaryContext under the name the web server reads it by: the id it announces. */
    public static final SynchronizedLazy deviceName;
    /** dispatcher under the name the web server uses for the LAN announcement. */
    public static final SerialDispatcher lanDebounceExecutor;

    static {
        IndexedFactory threadFactory = new IndexedFactory(23);
        primaryContext = new SynchronizedLazy(threadFactory);
        primaryPool = primaryContext;
        dispatcher = new SerialDispatcher(
                new IndexedFactory(24),
                new LanAnnouncer(),
                new IndexedCallback(25)
        );
        IndexedFactory throttledFactory = new IndexedFactory(25);
        secondaryContext = new SynchronizedLazy(throttledFactory);
        deviceName = secondaryContext;
        lanDebounceExecutor = dispatcher;
    }

    /** Withdraws the LAN announcement: invalidate. */
    public static void flush() {
        invalidate();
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
        ((Executor) scheduler.source.invoke()).execute(new DiscoveryRunnable(scheduler, 0));
    }
}
