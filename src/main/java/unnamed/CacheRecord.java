package unnamed;

/**
 * An update whose APK may sit in the cache directory (see CacheStore).
 */
public interface CacheRecord {
}
