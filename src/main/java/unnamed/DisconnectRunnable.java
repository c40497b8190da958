package unnamed;

import java.net.HttpURLConnection;

/**
 * Closes an HTTP connection off the calling thread, which stops a request still running on it.
 * The kind only tells which caller asked.
 */
public final class DisconnectRunnable implements Runnable {
    public final HttpURLConnection connection;
    public final int kind;

    public DisconnectRunnable(HttpURLConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.connection.disconnect();
    }
}
