/*
 * Immutable pair of an int index and a long size, both set once.
 */
package unnamed;

public final class SampleRange {
    public final int index;
    public final long size;

    public SampleRange(int index, long size) {
        this.index = index;
        this.size = size;
    }
}
