package unnamed;

/**
 * Hands a list fetched in the background to its activity on the main thread: MultiTask2 under
 * the name its caller uses.
 */
public final class ListActionTask implements Runnable {
    public final MultiTask2 task;

    public ListActionTask(Object target, Object list, int kind) {
        this.task = new MultiTask2(target, list, kind);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
