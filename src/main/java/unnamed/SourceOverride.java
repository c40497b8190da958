package unnamed;

import java.util.List;

/**
 * Request options of a source: user agent and referer ("" when unset), extra headers as
 * key/value pairs, and the option names that are not supported.
 */
public final class SourceOverride {
    public final String userAgent;
    public final String referer;
    public final List headers;
    public final List unsupported;

    public SourceOverride(String userAgent, String referer, List headers, List unsupported) {
        this.userAgent = userAgent;
        this.referer = referer;
        this.headers = headers;
        this.unsupported = unsupported;
    }
}
