package unnamed;

/** Runs the TaskRunnable job of the given kind on its target (kind 17: an image load). */
public final class WakeTask implements Runnable {
    private final TaskRunnable task;

    public WakeTask(int kind, Object target) {
        this.task = new TaskRunnable(kind, target);
    }

    @Override
    public final void run() {
        task.run();
    }
}
