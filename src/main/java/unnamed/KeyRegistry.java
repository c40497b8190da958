package unnamed;

/**
 * Reference counts of stream servers, as UrlRefTracker keeps them: keyOf gives a URL's server
 * key, acquire takes a reference and returns the key, release gives it back.
 */
public final class KeyRegistry {
    private KeyRegistry() {
    }

    public static String keyOf(String url) {
        return UrlRefTracker.normalizeUrlKey(url);
    }

    public static String acquire(String url) {
        return UrlRefTracker.acquire(url);
    }

    public static void release(String key) {
        UrlRefTracker.release(key);
    }
}
