/*
 * Immutable triple of a Timeline, an int size and a time in microseconds, set once in the
 * constructor.
 */
package unnamed;

public final class SampleInfo {
    public final Timeline data;
    public final int size;
    public final long timeUs;


    public SampleInfo(Timeline data, int size, long timeUs) {
        this.data = data;
        this.size = size;
        this.timeUs = timeUs;
    }
}
