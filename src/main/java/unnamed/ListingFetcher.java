package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

/**
 * Checks ahead of a switch that a channel's address answers. One request is pending at a time;
 * the keys of the channels that answered are remembered (at most 256, see FileLoadTask).
 */
public class ListingFetcher {
    public static CancelableRequest pendingRequest;
    public static final HashSet recentKeys = new HashSet();
    public static final ByteBufferDeque recentQueue = new ByteBufferDeque();

    /**
     * Runs on a background thread. True when the address answered with a status below 400;
     * false when it did not or the request was cancelled.
     */
    public static Boolean fetch(Channel2 channel, CancelableRequest request) throws Exception {
        if (request.cancelled) {
            return Boolean.FALSE;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (!channel.userAgent.isEmpty()) {
            connection.setRequestProperty("User-Agent", channel.userAgent);
        }
        if (!channel.referer.isEmpty()) {
            connection.setRequestProperty("Referer", channel.referer);
        }
        // Kept on the request so that cancel() can cut the connection from another thread.
        request.connection = connection;
        try {
            if (request.cancelled) {
                return Boolean.FALSE;
            }
            int code = connection.getResponseCode();
            return !request.cancelled && code > 0 && code < 400;
        } finally {
            request.connection = null;
            connection.disconnect();
        }
    }

    /** Cancels the pending request, if any, and cuts its connection. */
    public static void cancel() {
        CancelableRequest request = pendingRequest;
        pendingRequest = null;
        if (request == null) {
            return;
        }
        request.cancelled = true;
        HttpURLConnection connection = request.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
