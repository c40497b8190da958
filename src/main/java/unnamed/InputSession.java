package unnamed;

/** The controller's waiting playback (its cacheSink): a CacheSinkTask. */
public final class InputSession extends CacheSinkTask {

    public InputSession(PlaybackController controller, Channel2 channel, Task2 resume) {
        super(controller, channel, resume);
    }
}
