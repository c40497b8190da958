/*
 * Passes each window and period query shown here to the one wrapped timeline held in a final
 * field. A subclass overrides only the answers it changes and inherits the rest unchanged.
 */
package unnamed;

/**
 * A timeline that answers every query from the wrapped timeline; subclasses change some answers.
 */
public abstract class BaseTimeline extends Timeline {
    /**
     * Fixed at construction; a null timeline throws NullPointerException at the first forwarded
     * query.
     */
    public final Timeline timeline;

    public BaseTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getNextWindowIndex(int windowIndex, boolean shuffleModeEnabled, int repeatMode) {
        // Repeat and shuffle modes pass through untouched, so the next index comes wholly from the
        // wrapped timeline's own ordering.
        return timeline.getNextWindowIndex(windowIndex, shuffleModeEnabled, repeatMode);
    }

    @Override
    public int getPreviousWindowIndex(int windowIndex, int repeatMode) {
        return timeline.getPreviousWindowIndex(windowIndex, repeatMode);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        // The caller's Period goes to the wrapped timeline and its return value comes straight
        // back, so how it is filled follows that timeline.
        return timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return timeline.getUidOfPeriod(periodIndex);
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        // Likewise, the window and the projection in microseconds reach the wrapped timeline as
        // given.
        return timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public int getWindowCount() {
        return timeline.getWindowCount();
    }
}
