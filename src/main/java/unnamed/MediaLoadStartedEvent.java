package unnamed;

import android.util.Pair;

/**
 * Passes the end of a load of a child source to the playlist's analytics collector, with the
 * window index and period id already mapped: kind 1 a canceled load, any other kind a completed
 * one.
 */
public final class MediaLoadStartedEvent implements Runnable {
    public final WindowEventForwarder owner;
    public final Pair args;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final int kind;

    public MediaLoadStartedEvent(WindowEventForwarder owner, Pair args, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int kind) {
        this.owner = owner;
        this.args = args;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayerEventCollector collector = owner.host.analyticsCollector;
        if (kind == 1) {
            collector.onLoadCanceled((Integer) args.first, (MediaPeriodId) args.second, loadEventInfo, mediaLoadData);
        } else {
            collector.onLoadCompleted((Integer) args.first, (MediaPeriodId) args.second, loadEventInfo, mediaLoadData);
        }
    }
}
