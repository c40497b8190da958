package unnamed;

import java.util.Map;

/**
 * Rewrites a channel's requests: the request rules of HeaderRules apply when there are any (or one
 * for the channel's URL), the proxy when it is on, and the channel's headers go with each request.
 */
public final class RequestRewriter {
    public final boolean hasRules;
    public final boolean hasRuleForUrl;
    public final ExoMediaPlayer session;
    public final Map headers;
    public final boolean proxyEnabled;

    public RequestRewriter(boolean hasRules, boolean hasRuleForUrl, ExoMediaPlayer session, Map headers, boolean proxyEnabled) {
        this.hasRules = hasRules;
        this.hasRuleForUrl = hasRuleForUrl;
        this.session = session;
        this.headers = headers;
        this.proxyEnabled = proxyEnabled;
    }
}
