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

    /** True when there is nothing to apply: no user agent, no referer and no headers. */
    public final boolean isBlank() {
        return this.userAgent.length() == 0 && this.referer.length() == 0 && this.headers.isEmpty();
    }

    /** Names the options that were not understood, or null when every option was. */
    public final String getMessage() {
        if (this.unsupported.isEmpty()) {
            return null;
        }
        return Strings.format("\u4e0d\u652f\u6301\u7684\u8bbe\u7f6e\uff1a{0}", String.join(", ", (Iterable<String>) this.unsupported));
    }
}
