package unnamed;

import java.util.concurrent.ExecutorService;

/** A loader's executor, with what is done to it when the loader is released. */
public final class LoaderExecutor {
    public final ExecutorService executor;
    public final ShutdownConsumer onShutdown;

    public LoaderExecutor(ExecutorService executor, ShutdownConsumer onShutdown) {
        this.executor = executor;
        this.onShutdown = onShutdown;
    }

    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
