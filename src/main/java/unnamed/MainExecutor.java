package unnamed;

/**
 * BackgroundJob2 under the name some callers use: the main-thread step of a background job, for
 * the request generation given.
 */
public final class MainExecutor implements Runnable {
    public final BackgroundJob2 step;

    public MainExecutor(long generation, Object target, Object payload, int kind) {
        this.step = new BackgroundJob2(generation, target, payload, kind);
    }

    @Override
    public final void run() {
        this.step.run();
    }
}
