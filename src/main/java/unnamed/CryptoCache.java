package unnamed;

/**
 * State shared by every AudioRouter of one audio source: the buffer duration reached so far, which
 * a new router starts from.
 */
public final class CryptoCache {
    public volatile long duration;
}
