/*
 * Holds one mutable long timestamp, which the no-arg constructor starts at Long.MIN_VALUE.
 */
package unnamed;

public final class TimestampHolder {
    public long timestamp;

    public TimestampHolder() {
        this.timestamp = Long.MIN_VALUE;
    }

    // Leaves the timestamp at 0
    public TimestampHolder(int ignored) {
    }

}
