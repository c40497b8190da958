package unnamed;

/**
 * A lazy value's initializer: StartupTask's, under the name Diagnostics uses (kind 6 builds the
 * diagnostics' single-thread scheduler).
 */
public final class LazyInitializer implements Task2 {
    public final StartupTask task;

    public LazyInitializer(int kind) {
        this.task = new StartupTask(kind);
    }

    @Override
    public final Object invoke() {
        return this.task.invoke();
    }
}
