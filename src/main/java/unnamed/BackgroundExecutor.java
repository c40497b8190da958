package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * The single low-priority background thread ("epg-search", ValueFactory kind 11), made on first
 * use: programme queries and the release of a decoder's codec and track run on it.
 */
public final class BackgroundExecutor {
    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final SynchronizedLazy executor = new SynchronizedLazy(new ValueFactory(11));

    /** The executor, created on the first call. */
    public final Object get() {
        return executor.get();
    }

    public static void execute(Runnable task) {
        ((ExecutorService) INSTANCE.get()).execute(task);
    }
}
