package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections through RewriteRules, with the rewrite bridge when one is given.
 */
public final class HttpHelper {
    public static final HttpHelper INSTANCE = new HttpHelper();

    private HttpHelper() {
    }

    /** Whether the rewrite rules are on, so connections need a bridge. */
    public final boolean isProxyEnabled() {
        return RewriteRules.INSTANCE.isEnabled();
    }

    public static HttpURLConnection open(ProxyHandle proxy, URL url) throws IOException {
        return RewriteRules.openConnection(proxy != null ? proxy.bridge : null, url);
    }
}
