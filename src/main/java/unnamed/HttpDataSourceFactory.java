package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of HTTP data sources: i allows redirects across protocols, g and h are the connect
 * and read timeouts in milliseconds, k is told of each transfer and the headers go with every
 * request.
 */
public final class HttpDataSourceFactory implements DataSourceFactory {
    public final int kind;
    public final HashMap headers;
    public boolean i;
    public int g;
    public int h;
    public TransferListener k;

    public HttpDataSourceFactory(int kind) {
        this.kind = kind;
        this.headers = new HashMap();
        this.g = 8000;
        this.h = 8000;
    }

    /** Replaces the headers sent with every request. */
    public final void c(Map requestHeaders) {
        synchronized (headers) {
            headers.clear();
            headers.putAll(requestHeaders);
        }
    }
}
