package unnamed;

import io.dalvitor.App;

/**
 * Schedules a task on the main thread: invoke(delayMs, runnable) posts it after delayMs
 * milliseconds, submit(task) posts it at once.
 */
public final class ProfileStore implements BinaryFunction {
    public final int kind;

    public ProfileStore(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object delayMs, Object task) {
        App.mainHandler.postDelayed((Runnable) task, ((Number) delayMs).longValue());
        return Unit.INSTANCE;
    }
}
