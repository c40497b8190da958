/*
 * An immutable pair of a float value and its timestamp; the constructor takes the timestamp first.
 */
package unnamed;

public final class TimestampedValue extends MediaUtils {
    public final float value;
    public final long timestampUs;

    public TimestampedValue(long timestampUs, float value) {
        this.timestampUs = timestampUs;
        this.value = value;
    }

}
