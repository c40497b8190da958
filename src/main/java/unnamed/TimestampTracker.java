package unnamed;

/**
 * Keeps the frame duration last seen by the decoder (90 kHz ticks), 0 until one is seen.
 */
public final class TimestampTracker {
    private long latest;

    public final synchronized void update(long timestamp) {
        if (timestamp > 0) {
            latest = timestamp;
        }
    }

    public final synchronized long getLatestTimestamp() {
        return latest;
    }
}
