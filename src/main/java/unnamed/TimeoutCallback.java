package unnamed;

/**
 * FallbackTask under the name some callers use: the delayed retry (kind 2) of a failed speech
 * model download.
 */
public final class TimeoutCallback implements Runnable {
    public final FallbackTask task;

    public TimeoutCallback(AsrController controller, long token, DownloadResult model, int kind) {
        this.task = new FallbackTask(controller, token, model, kind);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
