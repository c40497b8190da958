package unnamed;

import android.os.Handler;

/** A media source event listener with the handler its events are posted on. */
public final class AnalyticsListenerEntry {
    public Handler handler;
    public LoadEventListener listener;
}
