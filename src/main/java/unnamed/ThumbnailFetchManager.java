package unnamed;

/**
 * StreamFetchManager under the name the channel page's adapter uses. A row that comes into view
 * starts a check of its channel (fetch); one that leaves it finishes that check.
 */
public abstract class ThumbnailFetchManager extends StreamFetchManager {

    /** The same as requestFetch(channel, false). */
    public static void fetch(Channel2 channel) {
        requestFetch(channel, false);
    }
}
