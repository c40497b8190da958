package unnamed;

/**
 * Adjusts the timestamps of a metadata stream with a TimestampAdjuster; b is its offset, read under
 * this object's lock.
 */
public final class SynchronizedTimestampAdjuster {
    public final TimestampAdjuster adjuster;
    public long b;

    public SynchronizedTimestampAdjuster(long firstSampleTimestampUs) {
        this.adjuster = new TimestampAdjuster(firstSampleTimestampUs);
        this.b = adjuster.timestampOffset;
    }

    /** Adjusts a time in microseconds. */
    public final synchronized long a(long timeUs) {
        long adjusted = adjuster.adjustLocalTimestamp(timeUs);
        b = adjuster.timestampOffset;
        return adjusted;
    }

    /** Adjusts a 90 kHz transport stream timestamp, unwrapping it near the last one. */
    public final synchronized long b(long pts) {
        long adjusted = adjuster.unwrapNearestTimestamp(pts);
        b = adjuster.timestampOffset;
        return adjusted;
    }
}
