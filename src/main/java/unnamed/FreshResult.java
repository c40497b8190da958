package unnamed;

/**
 * New content: the bytes, their hash, the response validators ("" when absent) and the index of
 * the source they came from.
 */
public final class FreshResult extends FetchResult {
    public final byte[] data;
    public final String hash;
    public final String etag;
    public final String lastModified;
    public final int srcIdx;

    public FreshResult(byte[] data, String hash, String etag, String lastModified, int srcIdx) {
        this.data = data;
        this.hash = hash;
        this.etag = etag;
        this.lastModified = lastModified;
        this.srcIdx = srcIdx;
    }
}
