package unnamed;

/**
 * Runs on an alignment task's own thread as its last job: kind 0 ends the native session, as
 * NativeReleaseTask's kind 0 does; any other kind flushes the sink.
 */
public final class AlignTaskRunnable implements Runnable {
    public final NativeReleaseTask release;

    public AlignTaskRunnable(TaskDispatcher task, int kind) {
        this.release = new NativeReleaseTask(task, kind);
    }

    @Override
    public final void run() {
        this.release.run();
    }
}
