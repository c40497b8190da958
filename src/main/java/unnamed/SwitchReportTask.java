package unnamed;

import io.dalvitor.Native;

/**
 * Reports a short watch that ended in a switch: the source, the watched range and the epoch
 * second of the report. Runs on the WatchStats handler, after native initialisation.
 */
public final class SwitchReportTask implements Runnable {
    public final int sourceId;
    public final long begin;
    public final long end;
    public final long reportedAt;

    public SwitchReportTask(int sourceId, long begin, long end, long reportedAt) {
        this.sourceId = sourceId;
        this.begin = begin;
        this.end = end;
        this.reportedAt = reportedAt;
    }

    @Override
    public final void run() {
        NativeInit.initNative();
        Native.updateRange(sourceId, begin, end, reportedAt);
    }
}
