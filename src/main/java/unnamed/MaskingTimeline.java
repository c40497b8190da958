package unnamed;

import java.util.Objects;

/**
 * Shows a timeline while keeping the uids already handed out: the window uid windowUid is shown
 * as TimelineWindow.PLACEHOLDER_UID and the period uid periodUid as PLACEHOLDER_PERIOD_UID, so ids
 * made from a placeholder timeline stay valid once the real one is known. A null uid maps nothing.
 */
public final class MaskingTimeline extends BaseTimeline {
    public static final Object PLACEHOLDER_PERIOD_UID = new Object();
    public final Object windowUid;
    public final Object periodUid;

    public MaskingTimeline(Timeline timeline, Object windowUid, Object periodUid) {
        super(timeline);
        this.windowUid = windowUid;
        this.periodUid = periodUid;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        if (PLACEHOLDER_PERIOD_UID.equals(uid) && periodUid != null) {
            uid = periodUid;
        }
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        if (setIds && Objects.equals(period.uid, periodUid)) {
            period.uid = PLACEHOLDER_PERIOD_UID;
        }
        return period;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        Object uid = timeline.getUidOfPeriod(periodIndex);
        return Objects.equals(uid, periodUid) ? PLACEHOLDER_PERIOD_UID : uid;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        if (Objects.equals(window.uid, windowUid)) {
            window.uid = TimelineWindow.PLACEHOLDER_UID;
        }
        return window;
    }
}
