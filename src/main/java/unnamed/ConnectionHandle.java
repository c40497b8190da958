package unnamed;

import java.net.HttpURLConnection;

/**
 * Closes a request's connection when run, off the thread that cancels it; a failure to
 * disconnect is ignored. owner is the request it belongs to (kind 0 a cancellable request, kind 2
 * a DRM key request); the one-argument form is the handle a caller keeps to cancel later.
 */
public final class ConnectionHandle implements Runnable, Task2 {
    public final int kind;
    public final Object owner;
    public final HttpURLConnection connection;

    public ConnectionHandle(Object owner, HttpURLConnection connection, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.connection = connection;
    }

    public ConnectionHandle(HttpURLConnection connection) {
        this(null, connection, 1);
    }

    @Override
    public final Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    @Override
    public final void run() {
        try {
            this.connection.disconnect();
        } catch (Throwable ignored) {
        }
    }
}
