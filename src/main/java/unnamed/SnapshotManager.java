package unnamed;

/**
 * Takes a channel's preview picture: PreviewManager.requestPreview under the name the TV screen
 * uses.
 */
public abstract class SnapshotManager {
    /** Null when the capture is queued, else the reason it is not. callback hears of a failure. */
    public static String capture(Channel2 channel, Callback callback) {
        return PreviewManager.requestPreview(channel, callback);
    }
}
