package unnamed;

/**
 * expiresNs is mutable while value is final, so an entry's expiry can change in place.
 */
public final class CacheEntry {
    public final CachedItem value; public long expiresNs;

    public CacheEntry(CachedItem value, long expiresNs) {
        this.value = value; this.expiresNs = expiresNs;
    }
}
