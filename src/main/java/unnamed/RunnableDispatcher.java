package unnamed;

/**
 * A DispatchTask8 job under the name its caller uses: the same three arguments and mode number,
 * run on whatever thread executes it.
 */
public final class RunnableDispatcher implements Runnable {
    public final DispatchTask8 task;

    public RunnableDispatcher(Object firstArg, Object secondArg, Object thirdArg, int mode) {
        this.task = new DispatchTask8(firstArg, secondArg, thirdArg, mode);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
