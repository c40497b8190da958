package unnamed;

/** The fetches under way for a URL: evict cancels them when their profile goes. */
public final class UrlCache {
    public static void evict(String url) {
        UrlRefTracker.evictUrl(UrlRefTracker.normalizeUrlKey(url));
    }
}
