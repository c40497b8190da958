package unnamed;

import android.util.Pair;

/**
 * Passes a media load data event of a child source to the playlist's analytics collector, with the
 * window index and period id already mapped: kind 1 a change of downstream format, any other kind
 * upstream data discarded.
 */
public final class MediaLoadDataEvent implements Runnable {
    public final WindowEventForwarder owner;
    public final Pair args;
    public final MediaLoadData mediaLoadData;
    public final int kind;

    public MediaLoadDataEvent(WindowEventForwarder owner, Pair args, MediaLoadData mediaLoadData, int kind) {
        this.owner = owner;
        this.args = args;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayerEventCollector collector = owner.host.analyticsCollector;
        if (kind == 1) {
            collector.onDownstreamFormatChanged((Integer) args.first, (MediaPeriodId) args.second, mediaLoadData);
        } else {
            collector.onUpstreamDiscarded((Integer) args.first, (MediaPeriodId) args.second, mediaLoadData);
        }
    }
}
