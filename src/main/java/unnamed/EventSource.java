package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the media sources: keeps the users (PeriodListener) that prepared the source, the ones
 * that have it enabled, the media and DRM event dispatchers and the last timeline. The source is
 * prepared by its first user and released when its last user releases it.
 */
public abstract class EventSource {
    public final ArrayList callers = new ArrayList(1);
    public final HashSet enabledCallers = new HashSet(1);
    public final DispatchArgs eventDispatcher = new DispatchArgs(new CopyOnWriteArrayList(), 0, null);
    public final ListenerBroadcaster drmEventDispatcher = new ListenerBroadcaster(new CopyOnWriteArrayList(), 0, null);
    public Looper looper;
    public Timeline timeline;
    public PlaybackSessionId playerId;

    public abstract MediaItem getMediaItem();

    public abstract void maybeThrowSourceInfoRefreshError();

    public abstract MediaPeriod createPeriod(MediaPeriodId id, MediaSupport allocator, long startPositionUs);

    public abstract void releasePeriod(MediaPeriod mediaPeriod);

    /** Starts preparing; called when the first user prepares the source. */
    public abstract void prepareSourceInternal(TransferListener transferListener);

    /** Hook run when the source becomes enabled; sources with nothing to resume keep it as is. */
    public void onEnabled() {
    }

    /** Hook run when the last user disables the source; sources with nothing to pause keep it. */
    public void onDisabled() {
    }

    /** Hook run when the last user releases the source; sources holding nothing keep it as is. */
    public void releaseSourceInternal() {
    }

    /** The timeline the source has before it is prepared, or null when it has none. */
    public Timeline getInitialTimeline() {
        return null;
    }

    public boolean isSingleWindow() {
        return true;
    }

    /** Replaces the media item the source plays. */
    public abstract void updateMediaItem(MediaItem mediaItem);

    /** Stores the new timeline and tells every user. */
    public final void refreshSourceInfo(Timeline timeline) {
        this.timeline = timeline;
        for (Object caller : callers) {
            ((PeriodListener) caller).onEvent(this, timeline);
        }
    }

    public final boolean isEnabled() {
        return !enabledCallers.isEmpty();
    }

    /**
     * Registers caller. The first user prepares the source on the current thread's looper; a later
     * one gets the current timeline at once when there is one. Every user must be on the same
     * looper.
     */
    public final void prepareSource(PeriodListener caller, TransferListener transferListener, PlaybackSessionId playerId) {
        Looper looper = Looper.myLooper();
        if (this.looper != null && this.looper != looper) {
            throw new IllegalArgumentException();
        }
        this.playerId = playerId;
        Timeline timeline = this.timeline;
        callers.add(caller);
        if (this.looper == null) {
            this.looper = looper;
            enabledCallers.add(caller);
            prepareSourceInternal(transferListener);
        } else if (timeline != null) {
            enable(caller);
            caller.onEvent(this, timeline);
        }
    }

    public final void enable(PeriodListener caller) {
        looper.getClass();
        boolean wasDisabled = enabledCallers.isEmpty();
        enabledCallers.add(caller);
        if (wasDisabled) {
            onEnabled();
        }
    }

    public final void disable(PeriodListener caller) {
        boolean wasEnabled = !enabledCallers.isEmpty();
        enabledCallers.remove(caller);
        if (wasEnabled && enabledCallers.isEmpty()) {
            onDisabled();
        }
    }

    public final void releaseSource(PeriodListener caller) {
        callers.remove(caller);
        if (callers.isEmpty()) {
            looper = null;
            timeline = null;
            playerId = null;
            enabledCallers.clear();
            releaseSourceInternal();
        } else {
            disable(caller);
        }
    }

    public final void removeEventListener(Object listener) {
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) eventDispatcher.listeners;
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AnalyticsListenerEntry entry = (AnalyticsListenerEntry) iterator.next();
            if (entry.listener == listener) {
                listeners.remove(entry);
            }
        }
    }

    public final void removeDrmEventListener(Object listener) {
        Iterator iterator = drmEventDispatcher.listeners.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (entry.listener == listener) {
                drmEventDispatcher.listeners.remove(entry);
            }
        }
    }
}
