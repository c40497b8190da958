/*
 * Lets another thread cancel an HTTP request: cancel sets the volatile flag and hands any open
 * connection to a fallback executor task.
 */
package unnamed;

import java.net.HttpURLConnection;

public final class CancellableRequest {
    public volatile boolean cancelled;
    public volatile HttpURLConnection connection;

    public void cancel() {
        this.cancelled = true;
        HttpURLConnection conn = this.connection;
        if (conn != null) {
            DecoderExecutors.submitFallback(new ConnectionHandle(this, conn, 0));
        }
    }
}
