/*
 * Wraps another timeline and returns the same periods and windows, but flags each one as a
 * placeholder after the base class fills it in.
 */
package unnamed;

public final class PlaceholderTimeline extends BaseTimeline {
    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIdentifiers) {
        super.getPeriod(periodIndex, period, setIdentifiers);
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        super.getWindow(windowIndex, window, defaultPositionProjectionUs);
        window.isPlaceholder = true;
        return window;
    }

    /**
     * All data comes from the wrapped timeline.
     */
    public PlaceholderTimeline(Timeline timeline) {
        super(timeline);
    }
}
