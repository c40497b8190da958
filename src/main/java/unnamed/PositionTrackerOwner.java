package unnamed;

/**
 * The owner of an AudioPositionTracker and its AudioTimestampTracker: it holds, as delegate, the
 * AudioOutputController whose listeners the trackers' events go to.
 */
public final class PositionTrackerOwner {
    public final Object delegate;

    public PositionTrackerOwner(Object delegate) {
        this.delegate = delegate;
    }
}
