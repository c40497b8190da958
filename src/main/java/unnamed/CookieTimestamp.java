package unnamed;

import java.net.URI;

/**
 * Where a cookie was first seen and the tick of its latest use.
 */
public final class CookieTimestamp {
    public final URI uri;
    public long accessTime;

    public CookieTimestamp(URI uri, long accessTime) {
        this.uri = uri;
        this.accessTime = accessTime;
    }
}
