package unnamed;

/**
 * The connection counts of the multi-view windows: the same counts UrlRefTracker keeps.
 */
public final class SurfaceRegistry {
    public static void release(String key) {
        UrlRefTracker.release(key);
    }
}
