/*
 * Tracks one keyed candidate for a window index, optionally bound to a window sequence number and
 * an anchoring ad period, and decides whether later playback events fall after it. accepts
 * compares an event's period id with startOffset and the anchor. resolveIndex remaps index across
 * a timeline change, reusing owner's shared window and period objects.
 */
package unnamed;

public final class RouteCandidate {
    public MediaPeriodId anchor;
    public boolean isFinished;
    public boolean isSeeking;
    public final MediaPeriodIdTracker owner;
    public final String key;
    public int index;
    public long startOffset;

    public RouteCandidate(MediaPeriodIdTracker tracker, String key, int windowIndex, MediaPeriodId fallbackId) {
        owner = tracker;
        this.key = key;
        index = windowIndex;
        // Without a period id, startOffset stays -1, so accepts rejects every event that carries a
        // period id. Only an ad id becomes the anchor.
        startOffset = fallbackId == null ? -1L : fallbackId.windowSequenceNumber;
        if (fallbackId == null || !fallbackId.isAd()) {
            return;
        }
        anchor = fallbackId;
    }

    /**
     * An event without a period id is accepted only for a different window. With a period id, a
     * sequence number above startOffset is accepted outright. An equal or lower one needs an
     * anchor and must not precede it in sequence number or period index.
     */
    public final boolean accepts(EventTime looper) {
        MediaPeriodId mediaPeriodId = looper.mediaPeriodId;
        Timeline timeline = looper.timeline;
        if (mediaPeriodId != null) {
            long j2 = startOffset;
            if (j2 == -1) {
                return false;
            }
            if (mediaPeriodId.windowSequenceNumber <= j2) {
                MediaPeriodId mediaPeriodId2 = anchor;
                if (mediaPeriodId2 == null) {
                    return false;
                }
                int i2 = mediaPeriodId2.adGroupIndex;
                int indexOfPeriod = timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
                int indexOfPeriod2 = timeline.getIndexOfPeriod(mediaPeriodId2.periodUid);
                if (mediaPeriodId.windowSequenceNumber < mediaPeriodId2.windowSequenceNumber || indexOfPeriod < indexOfPeriod2) {
                    return false;
                }
                // In the anchor's own period, an ad passes if its group is later, or the group is
                // the same with a later ad index. With the anchor at group 2, ad 1, group 2 ad 3
                // passes but group 2 ad 0 does not. A content id fails when its next ad group is
                // at or before the anchor's group.
                if (indexOfPeriod <= indexOfPeriod2) {
                    if (mediaPeriodId.isAd()) {
                        int i3 = mediaPeriodId.adGroupIndex;
                        int i4 = mediaPeriodId.adIndexInAdGroup;
                        if (i3 <= i2) {
                            if (i3 == i2) {
                                if (i4 > mediaPeriodId2.adIndexInAdGroup) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    } else {
                        int i5 = mediaPeriodId.nextAdGroupIndex;
                        if (i5 != -1 && i5 <= i2) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return (mediaPeriodId == null && index == looper.windowIndex) ? false : true;
    }

    /**
     * An index beyond the old timeline survives only if it fits the new one. Otherwise the
     * window's periods are scanned in order, and the first one still present in the new timeline
     * supplies the new window index; if none is found, the index becomes -1. The result is true
     * only for a valid index whose anchor period, if any, still exists.
     */
    public final boolean resolveIndex(Timeline oldTimeline, Timeline newTimeline) {
        int i2 = index;
        if (i2 >= oldTimeline.getWindowCount()) {
            if (i2 >= newTimeline.getWindowCount()) {
                i2 = -1;
            }
        } else {
            MediaPeriodIdTracker weakTracker = owner;
            TimelineWindow timelineWindow = weakTracker.window;
            oldTimeline.getWindowInto(i2, timelineWindow);
            int i3 = timelineWindow.firstPeriodIndex;
            while (true) {
                if (i3 > timelineWindow.lastPeriodIndex) {
                    i2 = -1;
                    break;
                }
                Object uidOfPeriod = oldTimeline.getUidOfPeriod(i3);
                int indexOfPeriod = newTimeline.getIndexOfPeriod(uidOfPeriod);
                if (indexOfPeriod != -1) {
                    i2 = newTimeline.getPeriod(indexOfPeriod, weakTracker.period, false).windowIndex;
                    break;
                }
                i3++;
            }
        }
        index = i2;
        return i2 != -1 && (anchor == null || newTimeline.getIndexOfPeriod(anchor.periodUid) != -1);
    }
}
