package unnamed;

/**
 * A stretch of a media playlist: its duration i and its start k relative to the playlist's
 * start, both in microseconds.
 */
public abstract class HlsSegmentBase {
    public final long i;
    public final long k;

    public HlsSegmentBase(long i, long k) {
        this.i = i;
        this.k = k;
    }
}
