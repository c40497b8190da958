package unnamed;

/**
 * Posted when an image source answered with what the cache holds already (kind 0: not modified,
 * kind 1: the same content): the fetch completes with the new check time.
 */
public final class CacheHitTask implements Runnable {
    public final PendingImageFetch request;
    public final long checkedAt;
    public final int kind;

    public CacheHitTask(PendingImageFetch request, long checkedAt, int kind) {
        this.request = request;
        this.checkedAt = checkedAt;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ImageCache.completeFetch(this.request, this.checkedAt);
    }
}
