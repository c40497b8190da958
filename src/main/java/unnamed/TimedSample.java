package unnamed;

/** A sample stamped with its time; ThresholdPredicate kind 2 drops those at or before a threshold. */
public final class TimedSample {
    public final long time;

    public TimedSample(long time) {
        this.time = time;
    }
}
