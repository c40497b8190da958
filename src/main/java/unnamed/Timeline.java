/*
 * Abstract base for an ordered list of windows, each covering a run of periods, with subclasses
 * supplying the counts and lookups. Navigation derives the next or previous window or period from
 * a repeat mode. Mode 0 stops at the ends with -1, mode 1 stays on the same window, mode 2 wraps
 * around, and any other mode fails. The base versions give the same order whatever the shuffle
 * flag says. Position lookup maps a window position to a period uid and offset. equals and
 * hashCode cover windows, periods and the window order.
 */
package unnamed;

import android.util.Pair;

public abstract class Timeline {
    public static final EmptyTimeline EMPTY_WINDOW = new EmptyTimeline();
    /**
     * EMPTY is the same object as EMPTY_WINDOW.
     */
    public static final EmptyTimeline EMPTY = EMPTY_WINDOW;

    static {
        MediaHelpers.keyForIndex(0);
        MediaHelpers.keyForIndex(1);
        MediaHelpers.keyForIndex(2);
    }

    public int getFirstWindowIndex(final boolean shuffleModeEnabled) {
        // Returns -1 when there are no windows, else 0, whatever the shuffle flag.
        if (this.isEmpty()) {
            return -1;
        }
        return 0;
    }

    public int getLastWindowIndex(final boolean shuffleModeEnabled) {
        if (this.isEmpty()) {
            return -1;
        }
        return this.getWindowCount() - 1;
    }

    public final int getNextPeriodIndex(final int periodIndex, final Period period, final TimelineWindow window,
            final int repeatMode, final boolean shuffleModeEnabled) {
        // Finds the window owning the period. Example: with windows over periods 0-1 and 2-4,
        // period 0 gives 1 and period 1 gives 2. Period 4 gives -1 in mode 0 and wraps to 0 in
        // mode 2.
        final int windowIndex = this.getPeriod(periodIndex, period, false).windowIndex;
        if (this.getWindow(windowIndex, window, 0L).lastPeriodIndex == periodIndex) {
            final int nextWindowIndex = this.getNextWindowIndex(windowIndex, shuffleModeEnabled, repeatMode);
            if (nextWindowIndex == -1) {
                return -1;
            }
            return this.getWindow(nextWindowIndex, window, 0L).firstPeriodIndex;
        }
        return periodIndex + 1;
    }

    public int getNextWindowIndex(final int windowIndex, final boolean shuffleModeEnabled, final int repeatMode) {
        switch (repeatMode) {
            default: {
                Failures.illegalState();
                return 0;
            }
            case 2: {
                // Example with 3 windows: mode 2 turns 2 into 0, mode 0 turns 2 into -1, and mode
                // 1 keeps 2.
                if (windowIndex == this.getLastWindowIndex(shuffleModeEnabled)) {
                    return this.getFirstWindowIndex(shuffleModeEnabled);
                }
                return windowIndex + 1;
            }
            case 1: {
                return windowIndex;
            }
            case 0: {
                if (windowIndex == this.getLastWindowIndex(shuffleModeEnabled)) {
                    return -1;
                }
                return windowIndex + 1;
            }
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Timeline) {
            final Timeline timeline = (Timeline) o;
            // Counts must match before the per-index checks; the four holders are reused for every
            // index instead of being allocated per step.
            if (timeline.getWindowCount() == this.getWindowCount() && timeline.getPeriodCount() == this.getPeriodCount()) {
                final TimelineWindow timelineWindow = new TimelineWindow();
                final Period period = new Period();
                final TimelineWindow timelineWindow2 = new TimelineWindow();
                final Period period2 = new Period();
                for (int i = 0; i < this.getWindowCount(); ++i) {
                    if (!this.getWindow(i, timelineWindow, 0L).equals(timeline.getWindow(i, timelineWindow2, 0L))) {
                        return false;
                    }
                }
                for (int j = 0; j < this.getPeriodCount(); ++j) {
                    if (!this.getPeriod(j, period, true).equals(timeline.getPeriod(j, period2, true))) {
                        return false;
                    }
                }
                int firstWindowIndex = this.getFirstWindowIndex(true);
                if (firstWindowIndex != timeline.getFirstWindowIndex(true)) {
                    return false;
                }
                final int lastWindowIndex = this.getLastWindowIndex(true);
                if (lastWindowIndex != timeline.getLastWindowIndex(true)) {
                    return false;
                }
                // Walks the order in repeat mode 0 from first to last and requires the same
                // successor at each step; two empty timelines skip this with -1 on both ends.
                while (firstWindowIndex != lastWindowIndex) {
                    final int nextWindowIndex = this.getNextWindowIndex(firstWindowIndex, true, 0);
                    if (nextWindowIndex != timeline.getNextWindowIndex(firstWindowIndex, true, 0)) {
                        return false;
                    }
                    firstWindowIndex = nextWindowIndex;
                }
                return true;
            }
        }
        return false;
    }

    public Period getPeriodByUid(final Object uid, final Period period) {
        return this.getPeriod(this.getIndexOfPeriod(uid), period, true);
    }

    @Override
    public int hashCode() {
        final TimelineWindow timelineWindow = new TimelineWindow();
        final Period period = new Period();
        // Mixes in the window count, each window, the period count, each period and each index in
        // play order, using multiplier 31, which mirrors what equals compares.
        int windowHash = this.getWindowCount() + 217;
        for (int i = 0; i < this.getWindowCount(); ++i) {
            windowHash = windowHash * 31 + this.getWindow(i, timelineWindow, 0L).hashCode();
        }
        int result = this.getPeriodCount() + windowHash * 31;
        for (int j = 0; j < this.getPeriodCount(); ++j) {
            result = result * 31 + this.getPeriod(j, period, true).hashCode();
        }
        // Stops when mode 0 returns -1 after the last window; an empty timeline starts at -1 and
        // adds nothing.
        for (int index = this.getFirstWindowIndex(true); index != -1; index = this.getNextWindowIndex(index, true, 0)) {
            result = result * 31 + index;
        }
        return result;
    }

    public final Pair<Object, Long> getPeriodPosition(final TimelineWindow timelineWindow, final Period period,
            final int windowIndex, final long windowPositionUs) {
        final Pair<Object, Long> periodPositionUs = this.getPeriodPositionUs(timelineWindow, period, windowIndex,
                windowPositionUs, 0L);
        // getClass throws NullPointerException when the result is null, which happens when neither
        // the given nor the default position is set.
        periodPositionUs.getClass();
        return periodPositionUs;
    }

    public final Pair<Object, Long> getPeriodPositionUs(final TimelineWindow timelineWindow, final Period period,
            final int windowIndex, long windowPositionUs, final long defaultPositionProjectionUs) {
        AppHelper.checkElementIndex(windowIndex, this.getWindowCount());
        this.getWindow(windowIndex, timelineWindow, defaultPositionProjectionUs);
        // -9223372036854775807, one above Long.MIN_VALUE, marks an unset time. The window's
        // default position is used instead, and null is returned if that is unset too.
        if (windowPositionUs == -9223372036854775807L) {
            windowPositionUs = timelineWindow.defaultPositionUs;
            if (windowPositionUs == -9223372036854775807L) {
                return null;
            }
        }
        int periodIndex = timelineWindow.firstPeriodIndex;
        this.getPeriod(periodIndex, period, false);
        // Moves forward to the last period starting at or before the position, stopping early on
        // an exact start match; with periods at 0, 5000 and 9000 us, position 7000 picks the
        // second one.
        while (periodIndex < timelineWindow.lastPeriodIndex && period.positionInWindowUs != windowPositionUs) {
            final int nextPeriodIndex = periodIndex + 1;
            if (this.getPeriod(nextPeriodIndex, period, false).positionInWindowUs > windowPositionUs) {
                break;
            }
            periodIndex = nextPeriodIndex;
        }
        // Fetched again with the third argument true before its uid is read below.
        this.getPeriod(periodIndex, period, true);
        final long periodPositionUs = windowPositionUs - period.positionInWindowUs;
        final long d = period.durationUs;
        // Clamped to 0 through duration minus 1 when the duration is set, else only to
        // non-negative; an offset of 12000 in a 10000 us period becomes 9999.
        final long clamped = Math.max(0L, d != -9223372036854775807L ? Math.min(periodPositionUs, d - 1L) : periodPositionUs);
        final Object o = period.uid;
        // Throws NullPointerException if the period has no uid.
        o.getClass();
        return Pair.create(o, clamped);
    }

    /**
     * Mirrors getNextWindowIndex, but always follows the order returned for shuffle off.
     */
    public int getPreviousWindowIndex(final int windowIndex, final int repeatMode) {
        switch (repeatMode) {
            default: {
                Failures.illegalState();
                return 0;
            }
            case 2: {
                if (windowIndex == this.getFirstWindowIndex(false)) {
                    return this.getLastWindowIndex(false);
                }
                return windowIndex - 1;
            }
            case 1: {
                return windowIndex;
            }
            case 0: {
                if (windowIndex == this.getFirstWindowIndex(false)) {
                    return -1;
                }
                return windowIndex - 1;
            }
        }
    }

    public final void getWindowInto(final int windowIndex, final TimelineWindow timelineWindow) {
        this.getWindow(windowIndex, timelineWindow, 0L);
    }

    /**
     * Empty means no windows, whatever the period count.
     */
    public final boolean isEmpty() {
        return this.getWindowCount() == 0;
    }

    public abstract int getIndexOfPeriod(final Object p0);

    public abstract Period getPeriod(final int p0, final Period p1, final boolean p2);

    public abstract int getPeriodCount();

    public abstract Object getUidOfPeriod(final int p0);

    public abstract TimelineWindow getWindow(final int p0, final TimelineWindow p1, final long p2);

    public abstract int getWindowCount();
}
