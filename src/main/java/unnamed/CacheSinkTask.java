package unnamed;

/**
 * A playback of the controller's channel that waits to run (posted on the controller): when it
 * runs it clears the controller's cacheSink and, if the same channel is still shown, resumes it
 * (DispatchTask8 kind 19).
 */
public class CacheSinkTask implements Runnable {
    public final DispatchTask8 task;

    public CacheSinkTask(PlaybackController controller, Channel2 channel, Task2 resume) {
        this.task = new DispatchTask8(controller, channel, resume, 19);
    }

    @Override
    public final void run() {
        task.run();
    }
}
