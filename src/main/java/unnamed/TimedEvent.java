package unnamed;

/**
 * An event stamped with the time it happened; ThresholdPredicate's default kind picks the ones
 * before a threshold.
 */
public final class TimedEvent {
    public final long time;

    public TimedEvent(long time) {
        this.time = time;
    }
}
