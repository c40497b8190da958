/*
 * Pairs a URL with a cancel flag and a connection slot, both volatile so other threads see writes.
 */
package unnamed;

import java.net.HttpURLConnection;

public final class CancelableRequest {
    public final String url;
    public volatile boolean cancelled;
    public volatile HttpURLConnection connection;

    public CancelableRequest(String url) {
        // Throws NullPointerException on a null URL before it is stored.
        url.getClass();
        this.url = url;
    }
}
