package unnamed;

/** The same step of a PlaybackController as ViewUpdateTask, with the mode given first. */
public final class ViewTask implements Runnable {
    public final ViewUpdateTask task;

    public ViewTask(int mode, PlaybackController owner) {
        this.task = new ViewUpdateTask(owner, mode);
    }

    @Override
    public final void run() {
        task.run();
    }
}
