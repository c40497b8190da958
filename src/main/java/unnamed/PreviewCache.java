package unnamed;

/** The channel preview pictures: PreviewManager's cache. */
public final class PreviewCache {
    private PreviewCache() {
    }

    /** PreviewManager.clearCache. */
    public static void clear() {
        PreviewManager.clearCache();
    }
}
