package unnamed;

/** The server key ("host:port") of a stream address. */
public final class UrlKeys {
    private UrlKeys() {
    }

    public static String hostKey(String url) {
        return UrlRefTracker.normalizeUrlKey(url);
    }
}
