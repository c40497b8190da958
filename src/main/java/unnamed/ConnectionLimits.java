package unnamed;

/**
 * The single-connection checks of UrlRefTracker under the names the preview code uses.
 */
public final class ConnectionLimits {

    private ConnectionLimits() {
    }

    /** UrlRefTracker.acquireOrDefer: false when the server allows no further connection now. */
    public static boolean canOpen(String url, Task2 task) {
        return UrlRefTracker.acquireOrDefer(url, task);
    }

    /** UrlRefTracker.hasCachedUrl: the server is in use and allows only one connection. */
    public static boolean isSingleConnection(String url, boolean restricted) {
        return UrlRefTracker.hasCachedUrl(url, restricted);
    }
}
