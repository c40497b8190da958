/*
 * Runs a set of child EventSources as one source, keyed by Integer id in sources. Each entry's
 * ComponentBundle holds the child, the forwarding listener passed to prepareSource and the
 * listener that receives the child's media and DRM events. Enabling, disabling, error checks and
 * release are passed to every child, and addChildSource needs handler and playerId to be set
 * first.
 */
package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MultiSourceBase extends EventSource {
    public Handler handler;
    public TransferListener dispatcher;
    public final HashMap sources = new HashMap<>();

    @Override
    public final void onDisabled() {
        for (ComponentBundle bundle : (Collection<ComponentBundle>) sources.values()) {
            bundle.first.disable(bundle.second);
        }
    }

    @Override
    public final void onEnabled() {
        for (ComponentBundle entry : (Collection<ComponentBundle>) sources.values()) {
            entry.first.enable(entry.second);
        }
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
        for (ComponentBundle entry : (Collection<ComponentBundle>) sources.values()) {
            entry.first.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public void releaseSourceInternal() {
        // Each child is released and its listener is removed from both dispatchers. The map is
        // then cleared, so addChildSource can reuse the ids.
        for (ComponentBundle entry : (Collection<ComponentBundle>) sources.values()) {
            EventSource eventSource = entry.first;
            ChildEventListener childListener = entry.third;
            eventSource.releaseSource(entry.second);
            eventSource.removeEventListener(childListener);
            eventSource.removeDrmEventListener(childListener);
        }
        sources.clear();
    }

    public abstract MediaPeriodId resolveTimeline(Object obj, MediaPeriodId mediaPeriodId);

    /**
     * By default positions pass through unchanged; subclasses can override this to map them per
     * child.
     */
    public long adjustPosition(long position, Object obj) {
        return position;
    }

    /**
     * By default window indexes pass through unchanged.
     */
    public int adjustWindowIndex(int index, Object obj) {
        return index;
    }

    public abstract void prepareChildSource(Object obj, EventSource eventSource, Timeline timeline);

    public final void addChildSource(Integer id, EventSource eventSource) {
        HashMap sources = this.sources;
        // A duplicate id fails checkArgument before any listener is created.
        AppHelper.checkArgument(!sources.containsKey(id));
        ForwardingListener forwardingListener = new ForwardingListener(this, id);
        ChildEventListener childListener = new ChildEventListener(this, id);
        sources.put(id, new ComponentBundle(eventSource, forwardingListener, childListener));
        Handler handler = this.handler;
        // handler must already be set; if it is null, NullPointerException is thrown here after
        // the bundle is in sources.
        handler.getClass();
        eventSource.getClass();
        // The same child listener is registered on the event dispatcher and the DRM dispatcher,
        // and both deliver through handler.
        CopyOnWriteArrayList eventListeners = (CopyOnWriteArrayList) eventSource.eventDispatcher.listeners;
        AnalyticsListenerEntry analyticsListenerEntry = new AnalyticsListenerEntry();
        analyticsListenerEntry.handler = handler;
        analyticsListenerEntry.listener = childListener;
        eventListeners.add(analyticsListenerEntry);
        Handler handler2 = this.handler;
        handler2.getClass();
        CopyOnWriteArrayList drmListeners = eventSource.drmEventDispatcher.listeners;
        ListenerEntry listenerEntry = new ListenerEntry();
        listenerEntry.handler = handler2;
        listenerEntry.listener = childListener;
        drmListeners.add(listenerEntry);
        TransferListener transferListener = this.dispatcher;
        PlaybackSessionId playerId = this.playerId;
        playerId.getClass();
        eventSource.prepareSource(forwardingListener, transferListener, playerId);
        // When no caller has enabled this source, the new child is disabled right after it is
        // prepared, so it matches the parent's state.
        if (enabledCallers.isEmpty()) {
            eventSource.disable(forwardingListener);
        }
    }
}
