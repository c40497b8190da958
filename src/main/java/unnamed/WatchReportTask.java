package unnamed;

import io.dalvitor.Native;

/**
 * Reports one watch of a source: its range in epoch seconds, the epoch second of the report and
 * whether it was a recording. Runs on the WatchStats handler, after native initialisation.
 */
public final class WatchReportTask implements Runnable {
    public final int sourceId;
    public final long begin;
    public final long end;
    public final long reportedAt;
    public final boolean recorded;

    public WatchReportTask(int sourceId, long begin, long end, long reportedAt, boolean recorded) {
        this.sourceId = sourceId;
        this.begin = begin;
        this.end = end;
        this.reportedAt = reportedAt;
        this.recorded = recorded;
    }

    @Override
    public final void run() {
        NativeInit.initNative();
        Native.openSession(sourceId, begin, end, reportedAt, recorded);
    }
}
