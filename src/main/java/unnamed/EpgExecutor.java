package unnamed;

/**
 * The "epg-search" thread that runs programme guide searches off the main thread, created on first
 * use.
 */
public final class EpgExecutor {
    public static final SynchronizedLazy lazyExecutor = new SynchronizedLazy(new StartupTask(4));

    private EpgExecutor() {
    }
}
