/*
 * Immutable pairing of an index with a long timeUs; the constructor takes the index first.
 */
package unnamed;

public final class IndexedTimestamp {

    public final long timeUs;
    public final int index;

    public IndexedTimestamp(int i, long j) {
        this.timeUs = j;
        this.index = i;
    }
}
