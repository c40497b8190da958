package unnamed;

/**
 * A stretch of a media playlist: its duration i and its start k relative to the playlist's
 * start, both in microseconds.
 */
public abstract class tv {
    public final long i;
    public final long k;

    public tv(long i, long k) {
        this.i = i;
        this.k = k;
    }
}
