package unnamed;

import java.util.List;

/**
 * A request rule for a host: its key, the user agent and referer it sets ("" when unset) and
 * its extra headers as name/value pairs.
 */
public final class AuthInfo {
    public final String key;
    public final String userAgent;
    public final String referer;
    public final List headers;

    public AuthInfo(String key, String userAgent, String referer, List headers) {
        this.key = key;
        this.userAgent = userAgent;
        this.referer = referer;
        this.headers = headers;
    }
}
