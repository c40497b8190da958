package unnamed;

import android.util.Pair;

import java.io.IOException;

/**
 * Passes a load error of a child source to the playlist's analytics collector, with the window
 * index and period id already mapped.
 */
public final class LoadErrorEvent implements Runnable {
    public final WindowEventForwarder owner;
    public final Pair args;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final IOException error;
    public final boolean wasCanceled;

    public LoadErrorEvent(WindowEventForwarder owner, Pair args, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
            IOException error, boolean wasCanceled) {
        this.owner = owner;
        this.args = args;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public final void run() {
        owner.host.analyticsCollector.onLoadError((Integer) args.first, (MediaPeriodId) args.second, loadEventInfo, mediaLoadData,
                error, wasCanceled);
    }
}
