package unnamed;

/**
 * Placeholder for an item whose timeline is not known yet: exactly one window and one period, and
 * every period index maps to the single uid MaskingTimeline.PLACEHOLDER_PERIOD_UID.
 */
public final class MaskingPlaceholderTimeline extends Timeline {
    public final MediaItem b;

    public MaskingPlaceholderTimeline(MediaItem mediaItem) {
        this.b = mediaItem;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Identity comparison: only the MaskingTimeline.PLACEHOLDER_PERIOD_UID object itself resolves to index 0, and any other uid
        // gives -1.
        if (uid != MaskingTimeline.PLACEHOLDER_PERIOD_UID) {
            return -1;
        }

        return 0;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        // periodIndex is ignored. Id and uid are filled only when setIds is true.
        Integer id = setIds ? Integer.valueOf(0) : null;
        Object uid = setIds ? MaskingTimeline.PLACEHOLDER_PERIOD_UID : null;
        AdPlaybackState adState = AdPlaybackState.NONE;
        period.set(
            id,
            uid,
            0, -9223372036854775807L,
            0L,
            true
        );
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        return MaskingTimeline.PLACEHOLDER_PERIOD_UID;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionUs) {
        Object windowUid = TimelineWindow.PLACEHOLDER_UID;
        window.set(
            this.b,
            null,
            -9223372036854775807L,
            -9223372036854775807L,
            -9223372036854775807L,
            false,
            true,
            null,
            0L,
            -9223372036854775807L,
            0L
        );
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

}
