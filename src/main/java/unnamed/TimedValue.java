/*
 * Pairs a fixed index and timeUs with a count that starts at zero and can change.
 */
package unnamed;

public final class TimedValue
{
    public final long timeUs;
    public final int index;
    public int count;
    
    public TimedValue(final int index, final long timeUs) {
        this.timeUs = timeUs;
        this.index = index;
        this.count = 0;
    }
}
