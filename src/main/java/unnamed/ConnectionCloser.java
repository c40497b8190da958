/*
 * Runnable that disconnects one HttpURLConnection, so the disconnect can be handed to another
 * thread or executor. Modes 0 and any unlisted mode swallow every Throwable from disconnect, while
 * modes 1 and 2 let it reach the caller of run. The CancelableRequest constructor ignores the
 * request and uses mode 0.
 */
package unnamed;

import java.net.HttpURLConnection;

public final class ConnectionCloser implements Runnable
{
    public final int mode;
    public final HttpURLConnection connection;

    public ConnectionCloser(HttpURLConnection connection, int mode)
    {
        this.mode = mode;
        this.connection = connection;
    }

    public ConnectionCloser(CancelableRequest request, HttpURLConnection connection)
    {
        this.mode = 0;
        this.connection = connection;
    }

    @Override
    public final void run()
    {
        int mode = this.mode;
        HttpURLConnection connection = this.connection;
        switch (mode)
        {
            case 0:
                try
                {
                    connection.disconnect();
                    return;
                }
                catch (Throwable ignored)
                {
                    return;
                }
            case 1:
                connection.disconnect();
                return;
            case 2:
                connection.disconnect();
                return;
            default:
                try
                {
                    connection.disconnect();
                }
                catch (Throwable ignored)
                {
                }
        }
    }
}
