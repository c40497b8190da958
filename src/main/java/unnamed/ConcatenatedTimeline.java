/*
 * Joins the timelines of a list of media source holders end to end. The constructor records, for
 * each child, its timeline, its uid and the global index of its first window and first period.
 * Every index lookup maps a global index to a child plus a local index through those offsets. Uids
 * handed out pair the child's uid with the uid inside the child, and childIndexByUid turns the
 * first half back into the child.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;

/**
 * The timeline of a playlist: the timelines of its media sources one after the other. Window and
 * period uids are pairs of the source's uid and the uid inside the source's own timeline.
 */
public final class ConcatenatedTimeline extends Timeline {
    public final Timeline[] timelines;
    public final Object[] uids;
    /**
     * Each entry is the sum of the counts of the children before it, so each array ascends from 0.
     */
    public final int[] firstWindowInChildIndices;
    public final int[] firstPeriodInChildIndices;
    /**
     * Maps each holder uid to its child index; a repeated uid keeps the later index.
     */
    public final HashMap childIndexByUid;
    public final ShuffleOrder shuffleOrder;
    public final int windowCount;
    public final int periodCount;

    public ConcatenatedTimeline(List holders, ShuffleOrder shuffleOrder) {
        int childCount = holders.size();
        this.shuffleOrder = shuffleOrder;
        this.timelines = new Timeline[childCount];
        this.uids = new Object[childCount];
        this.firstWindowInChildIndices = new int[childCount];
        this.firstPeriodInChildIndices = new int[childCount];
        this.childIndexByUid = new HashMap();
        int windowCount = 0;
        int periodCount = 0;
        for (int index = 0; index < childCount; index++) {
            MediaSourceHolder holder = (MediaSourceHolder) holders.get(index);
            Timeline timeline = holder.dataSource.timeline;
            timelines[index] = timeline;
            uids[index] = holder.uid;
            firstWindowInChildIndices[index] = windowCount;
            firstPeriodInChildIndices[index] = periodCount;
            // Counts are added only after the offsets are stored, so each offset covers earlier
            // children only. For example, children with 2 and 3 windows give window offsets 0 and
            // 2 and a windowCount of 5.
            windowCount += timeline.getWindowCount();
            periodCount += timeline.getPeriodCount();
            childIndexByUid.put(holder.uid, index);
        }
        this.windowCount = windowCount;
        this.periodCount = periodCount;
    }

    @Override
    public final int getWindowCount() {
        return windowCount;
    }

    @Override
    public final int getPeriodCount() {
        return periodCount;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        // The child is looked up from the window offsets; with offsets 0 and 2, global window 3
        // lies in child 1 as its local window 1.
        int childIndex = LogTags.floorIndex(windowIndex + 1, false, firstWindowInChildIndices);
        int firstWindowIndexInChild = firstWindowInChildIndices[childIndex];
        int firstPeriodIndexInChild = firstPeriodInChildIndices[childIndex];
        // The child fills the passed window in place using its own local indices, which the lines
        // below shift to global ones.
        timelines[childIndex].getWindow(windowIndex - firstWindowIndexInChild, window, defaultPositionProjectionUs);
        Object childUid = uids[childIndex];
        // The single window of a source keeps the source's uid; other windows get a pair.
        window.uid = TimelineWindow.PLACEHOLDER_UID.equals(window.uid) ? childUid : Pair.create(childUid, window.uid);
        window.firstPeriodIndex += firstPeriodIndexInChild;
        window.lastPeriodIndex += firstPeriodIndexInChild;
        return window;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        // Same lookup as in getWindow, done on the period offsets.
        int childIndex = LogTags.floorIndex(periodIndex + 1, false, firstPeriodInChildIndices);
        int firstWindowIndexInChild = firstWindowInChildIndices[childIndex];
        int firstPeriodIndexInChild = firstPeriodInChildIndices[childIndex];
        timelines[childIndex].getPeriod(periodIndex - firstPeriodIndexInChild, period, setIds);
        // The child reports a local window index, so the child's first global window index is
        // added.
        period.windowIndex += firstWindowIndexInChild;
        if (setIds) {
            Object uid = period.uid;
            // Throws NullPointerException when the child set no uid, before the uid is wrapped in
            // a pair.
            uid.getClass();
            period.uid = Pair.create(uids[childIndex], uid);
        }
        return period;
    }

    @Override
    public final Period getPeriodByUid(Object uid, Period period) {
        // uid must be a pair whose first half is a known holder uid; the child sees only the
        // second half, and the whole pair is stored back as the period's uid.
        Pair pair = (Pair) uid;
        Integer childIndex = (Integer) childIndexByUid.get(pair.first);
        int firstWindowIndexInChild = firstWindowInChildIndices[childIndex];
        timelines[childIndex].getPeriodByUid(pair.second, period);
        period.windowIndex += firstWindowIndexInChild;
        period.uid = uid;
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // A uid that is not a pair, names no known source, or is unknown to that source gives -1.
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair pair = (Pair) uid;
        Integer childIndex = (Integer) childIndexByUid.get(pair.first);
        if (childIndex == null) {
            return -1;
        }
        int periodIndexInChild = timelines[childIndex].getIndexOfPeriod(pair.second);
        return periodIndexInChild == -1 ? -1 : firstPeriodInChildIndices[childIndex] + periodIndexInChild;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        int childIndex = LogTags.floorIndex(periodIndex + 1, false, firstPeriodInChildIndices);
        Object childPeriodUid = timelines[childIndex].getUidOfPeriod(periodIndex - firstPeriodInChildIndices[childIndex]);
        // Same pair form as getPeriod with setIds, so getIndexOfPeriod can map it back.
        return Pair.create(uids[childIndex], childPeriodUid);
    }
}
