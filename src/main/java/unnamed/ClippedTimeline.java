/*
 * Exposes only a start-to-end span, in microseconds, of a wrapped single-period timeline. The
 * constructor checks the inputs and works out the clipped start, end and duration once. getPeriod
 * and getWindow read period 0 and window 0 from the wrapped timeline and shift or shorten them by
 * those bounds. The value -9223372036854775807 works as a marker that skips the arithmetic and
 * passes through unchanged.
 */
package unnamed;

public final class ClippedTimeline extends BaseTimeline {

    /**
     * Clip start, at least 0 and, when the duration is known, no later than the end.
     */
    public final long clippedStartUs;

    /**
     * End minus start, or the marker when the end is unknown.
     */
    public final long clippedDurationUs;

    public final long clippedEndUs;

    /**
     * Whether the clipped window still reports itself as dynamic.
     */
    public final boolean isDynamic;

    // Clips a single-period timeline; an end of Long.MIN_VALUE keeps the wrapped window's end.
    public ClippedTimeline(Timeline timeline, long startUs, long endUs)
            throws ClippingException {
        super(timeline);

        // An end before the start is rejected unless the end is Long.MIN_VALUE, which means to
        // keep the wrapped end.
        if (endUs != Long.MIN_VALUE && endUs < startUs) {
            throw new ClippingException(startUs, 2, endUs);
        }

        // Only a timeline with exactly one period can be clipped.
        if (timeline.getPeriodCount() != 1) {
            throw new ClippingException(0);
        }

        TimelineWindow timeline2 = timeline.getWindow(0, new TimelineWindow(), 0L);
        long defaultPositionProjectionUs = Math.max(0L, startUs);
        // A start other than 0 needs a seekable window, unless the window is a placeholder.
        if (!timeline2.isPlaceholder && defaultPositionProjectionUs != 0L && !timeline2.isSeekable) {
            throw new ClippingException(1);
        }

        long endUs2;
        if (endUs == Long.MIN_VALUE) {
            endUs2 = timeline2.durationUs;
        } else {
            endUs2 = Math.max(0L, endUs);
        }

        // With a known duration the end is capped at the duration and the start at the end.
        // Example: duration 10s, start 12s and end 15s give end 10s, start 10s and duration 0.
        long v = timeline2.durationUs;
        if (v != -9223372036854775807L) {
            if (endUs2 > v) {
                endUs2 = v;
            }

            if (defaultPositionProjectionUs > endUs2) {
                defaultPositionProjectionUs = endUs2;
            }
        }

        clippedStartUs = defaultPositionProjectionUs;
        clippedEndUs = endUs2;
        clippedDurationUs = endUs2 != -9223372036854775807L ? endUs2 - clippedStartUs : -9223372036854775807L;
        // Dynamic only if the wrapped window is dynamic and the clip reaches its end: an unknown
        // end, or an end equal to the known duration.
        isDynamic = timeline2.isDynamic && (endUs2 == -9223372036854775807L || (v != -9223372036854775807L && endUs2 == v));
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        this.timeline.getPeriod(0, period, setIds);
        long v = period.positionInWindowUs;
        // Offset of the period from the clip start. Example: positionInWindowUs 0, start 2s and
        // end 10s give offset -2s and a period duration of 8s - (-2s) = 10s, so the period runs to
        // the clip end.
        long periodDurationAfterClippingUs = v - this.clippedStartUs;
        long periodDurationUs = this.clippedDurationUs;
        if (periodDurationUs != -9223372036854775807L) {
            periodDurationUs -= periodDurationAfterClippingUs;
        }

        period.set(period.id, period.uid, 0, periodDurationUs, periodDurationAfterClippingUs, false);
        return period;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow timeline, long defaultPositionProjectionUs) {
        // The caller's window is filled from wrapped window 0; windowIndex and
        // defaultPositionProjectionUs are ignored.
        this.timeline.getWindow(0, timeline, 0L);
        timeline.positionInFirstPeriodUs += this.clippedStartUs;
        timeline.durationUs = this.clippedDurationUs;
        timeline.isDynamic = this.isDynamic;
        // The default position is clamped to [start, end], then made relative to the start.
        // Example: default 1s, start 3s and end 8s give 3s, then 0.
        long v = timeline.defaultPositionUs;
        if (v != -9223372036854775807L) {
            v = Math.max(v, this.clippedStartUs);
            timeline.defaultPositionUs = v;
            long clippedEndUs = this.clippedEndUs;
            if (clippedEndUs != -9223372036854775807L) {
                v = Math.min(v, clippedEndUs);
            }

            timeline.defaultPositionUs = v - this.clippedStartUs;
        }

        // Wall-clock times move forward by the clip start, converted to milliseconds.
        long ms = Bundles.toMillis(this.clippedStartUs);
        long v2 = timeline.presentationStartTimeMs;
        if (v2 != -9223372036854775807L) {
            timeline.presentationStartTimeMs = v2 + ms;
        }

        v2 = timeline.windowStartTimeMs;
        if (v2 != -9223372036854775807L) {
            timeline.windowStartTimeMs = v2 + ms;
        }

        return timeline;
    }
}
