package unnamed;

/**
 * Hands the guide options to the native kernel on the background executor (kind 20): the same
 * work as TaskRunnable's kind 20, which tells the guide's listeners when the options changed it.
 */
public final class DataTask implements Runnable {
    public final TaskRunnable task;

    public DataTask(int kind, Object value) {
        this.task = new TaskRunnable(kind, value);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
