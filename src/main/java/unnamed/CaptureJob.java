package unnamed;

/**
 * PreviewSession under the name the preview cache uses for the captures it starts.
 */
public final class CaptureJob extends PreviewSession {

    public CaptureJob(long id, Channel2 channel, Callback callback, boolean listOnly, int defaults) {
        super(id, channel, callback, listOnly, defaults);
    }
}
