/*
 * Each callback first maps the child's window index and period id to the owner's through
 * maybeUpdateEventDispatcher, and sends the event on only if that succeeds. Load events go out
 * through eventDispatcher, with the times in their load data remapped by maybeUpdateMediaLoadData.
 * DRM events go out through drmEventDispatcher. Both dispatchers are cached and rebuilt only when
 * the mapped window index or period id changes, so a run of events from one period reuses the same
 * instances.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

/**
 * Passes the media and DRM events of one child source of a MultiSourceBase on to the owner's own
 * listeners, with the window index, period id and media times mapped from the child's timeline to
 * the owner's. Events of periods the owner does not expose are dropped.
 */
public final class ChildEventListener implements LoadEventListener, TaskListener {
    public final MultiSourceBase owner;
    public final Object id;
    /**
     * Replaced, not mutated, by maybeUpdateEventDispatcher, so callbacks must read it after that
     * call for the event to carry the owner's window index and period id.
     */
    public DispatchArgs eventDispatcher;
    public ListenerBroadcaster drmEventDispatcher;

    public ChildEventListener(MultiSourceBase owner, Object id) {
        this.owner = owner;
        this.id = id;
        // Both dispatchers start at window 0 with no period id; the first event rebuilds them
        // unless it maps to exactly that.
        this.eventDispatcher = new DispatchArgs(owner.eventDispatcher.listeners, 0, null);
        this.drmEventDispatcher = new ListenerBroadcaster(owner.drmEventDispatcher.listeners, 0, null);
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            // retryCount passes through unchanged; only the load data's times are remapped.
            eventDispatcher.dispatch(new ConsumerForwarder(eventDispatcher, loadEventInfo, maybeUpdateMediaLoadData(mediaLoadData), retryCount));
        }
    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            // Completed and canceled loads build the same BoundConsumer and differ only in this
            // last argument: 1 here, 0 for a cancel.
            eventDispatcher.dispatch(new BoundConsumer(eventDispatcher, loadEventInfo, maybeUpdateMediaLoadData(mediaLoadData), 1));
        }
    }

    @Override
    public final void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            eventDispatcher.dispatch(new BoundConsumer(eventDispatcher, loadEventInfo, maybeUpdateMediaLoadData(mediaLoadData), 0));
        }
    }

    @Override
    public final void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            // The IOException and the wasCanceled flag are forwarded as the child reported them.
            eventDispatcher.dispatch(new ErrorEvent(eventDispatcher, loadEventInfo, maybeUpdateMediaLoadData(mediaLoadData), error, wasCanceled));
        }
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            // Uses the dispatcher's period id, which the call just before has set to the owner's
            // id for the child's period.
            eventDispatcher.dispatch(new EntryBuilder(eventDispatcher, eventDispatcher.mediaPeriodId, maybeUpdateMediaLoadData(mediaLoadData)));
        }
    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            eventDispatcher.dispatch(new ForwardingConsumer(eventDispatcher, maybeUpdateMediaLoadData(mediaLoadData)));
        }
    }

    @Override
    public final void onProgress(int windowIndex, MediaPeriodId mediaPeriodId, int state) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            // DRM callbacks pass the same mapping check but report through the DRM dispatcher,
            // which holds the window index as requestCode and the period id as target.
            drmEventDispatcher.notifyProgress(state);
        }
    }

    @Override
    public final void onSuccess(int windowIndex, MediaPeriodId mediaPeriodId, Unit result) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            drmEventDispatcher.notifyResult(result);
        }
    }

    @Override
    public final void onError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            drmEventDispatcher.notifyError(error);
        }
    }

    @Override
    public final void onStart(int windowIndex, MediaPeriodId mediaPeriodId) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            drmEventDispatcher.notifyStart();
        }
    }

    @Override
    public final void onCancel(int windowIndex, MediaPeriodId mediaPeriodId) {
        if (maybeUpdateEventDispatcher(windowIndex, mediaPeriodId)) {
            drmEventDispatcher.notifyComplete();
        }
    }

    /**
     * Points both dispatchers at the owner's window index and period id for the child's ones.
     * Returns false when the owner has no period for the child's period, so the event is dropped.
     */
    public final boolean maybeUpdateEventDispatcher(int childWindowIndex, MediaPeriodId childMediaPeriodId) {
        // A null child period id stays null: the event is still forwarded, tagged with the window
        // index alone.
        MediaPeriodId mediaPeriodId = null;
        if (childMediaPeriodId != null) {
            mediaPeriodId = owner.resolveTimeline(id, childMediaPeriodId);
            if (mediaPeriodId == null) {
                // The child's period has no counterpart in the owner, so nothing is dispatched.
                return false;
            }
        }
        int windowIndex = owner.adjustWindowIndex(childWindowIndex, id);
        // Objects.equals lets a null period id match a null one, so window-level events at the
        // same index keep the current dispatcher.
        if (eventDispatcher.windowIndex != windowIndex || !Objects.equals(eventDispatcher.mediaPeriodId, mediaPeriodId)) {
            eventDispatcher = new DispatchArgs(owner.eventDispatcher.listeners, windowIndex, mediaPeriodId);
        }
        if (drmEventDispatcher.requestCode != windowIndex || !Objects.equals(drmEventDispatcher.target, mediaPeriodId)) {
            drmEventDispatcher = new ListenerBroadcaster(owner.drmEventDispatcher.listeners, windowIndex, mediaPeriodId);
        }
        return true;
    }

    /** The load data with its media times moved from the child's timeline to the owner's. */
    public final MediaLoadData maybeUpdateMediaLoadData(MediaLoadData mediaLoadData) {
        long mediaStartTimeMs = owner.adjustPosition(mediaLoadData.mediaStartTimeMs, id);
        long mediaEndTimeMs = owner.adjustPosition(mediaLoadData.mediaEndTimeMs, id);
        // Example: if adjustPosition maps a start of 5000 to 5000 and an end of 9000 to 9000, the
        // same instance is returned. If the start maps to 6000 instead, a new MediaLoadData copies
        // every other field and takes the new times.
        if (mediaStartTimeMs == mediaLoadData.mediaStartTimeMs && mediaEndTimeMs == mediaLoadData.mediaEndTimeMs) {
            return mediaLoadData;
        }
        return new MediaLoadData(mediaLoadData.dataType, mediaLoadData.trackType, mediaLoadData.trackFormat,
                mediaLoadData.trackSelectionReason, mediaLoadData.trackSelectionData, mediaStartTimeMs, mediaEndTimeMs);
    }
}
