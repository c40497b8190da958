package unnamed;

import java.net.Socket;

/**
 * One client of StreamProxyServer: the client's socket, and the upstream it is served from (an
 * HTTP connection and its socket, or a multicast source). close() cancels the session and closes
 * all of them; it may be called more than once and from any thread.
 */
public final class ProxyClientSession {
    public final Socket client;
    public volatile Socket socket;
    public volatile SocketConnection connection;
    public volatile ChannelSource channelSource;
    public volatile boolean cancelled;

    public ProxyClientSession(Socket client) {
        this.client = client;
    }

    public final void close() {
        cancelled = true;
        try {
            client.close();
        } catch (Throwable ignored) {
        }
        Socket upstreamSocket = socket;
        if (upstreamSocket != null) {
            try {
                upstreamSocket.close();
            } catch (Throwable ignored) {
            }
        }
        SocketConnection conn = connection;
        if (conn != null) {
            try {
                conn.close();
            } catch (Throwable ignored) {
            }
        }
        ChannelSource source = channelSource;
        if (source != null) {
            try {
                source.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
