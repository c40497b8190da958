package unnamed;

/**
 * Behaves like the base timeline, except every returned window is flagged as a placeholder and
 * every period has f set.
 */
public final class PlaceholderTimeline extends BaseTimeline {
    @Override
    public final az0 getPeriod(int periodIndex, az0 period, boolean setIdentifiers) {
        super.getPeriod(periodIndex, period, setIdentifiers);
        period.f = true;
        return period;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        super.getWindow(windowIndex, window, defaultPositionProjectionUs);
        window.isPlaceholder = true;
        return window;
    }

    public PlaceholderTimeline(cz0 timeline) {
        super(timeline);
    }
}
