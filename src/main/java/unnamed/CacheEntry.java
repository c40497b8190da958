package unnamed;

/**
 * expiresAt is mutable while value is final, so an entry's expiry can change in place.
 */
public final class CacheEntry {
    public final ThemedBitmap value; public long expiresAt;

    public CacheEntry(ThemedBitmap value, long expiresNs) {
        this.value = value; this.expiresAt = expiresNs;
    }
}
