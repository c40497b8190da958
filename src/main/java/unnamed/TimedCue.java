package unnamed;

/** A cue with its start time; SortOrderComparator's default kind orders cues by it. */
public final class TimedCue {
    public final long startTime;

    public TimedCue(long startTime) {
        this.startTime = startTime;
    }
}
