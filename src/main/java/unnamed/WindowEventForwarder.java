/*
 * Relays load and task events from a child media source to the host, after rewriting where each
 * event came from. Every callback first calls mapPeriod, which shifts the window index by the
 * holder's offset and pairs the period uid with the holder's uid. Events whose period is not among
 * the holder's active periods are dropped. Surviving events are wrapped in task objects and posted
 * to host.clock, so they are delivered later rather than on the calling stack.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

public final class WindowEventForwarder implements LoadEventListener, TaskListener {
    public final PlayerHost host;
    /**
     * Supplies the active periods, uid and window offset that mapPeriod uses.
     */
    public final MediaSourceHolder windowInfo;

    public WindowEventForwarder(PlayerHost host, MediaSourceHolder windowInfo) {
        this.host = host;
        this.windowInfo = windowInfo;
    }

    /**
     * Maps a child window index and period id to the outer ones, or returns null
     * when the period is not part of this window.
     */
    public final Pair mapPeriod(int globalWindowIndex, MediaPeriodId periodId) {
        MediaPeriodId mappedPeriodId = null;
        MediaSourceHolder reusedWindowMap = this.windowInfo;
        // A null period id is not looked up: the window index is still shifted and the pair
        // carries null.
        if (periodId != null) {
            int i = 0;
            while (true) {
                // Linear search by window sequence number; the first active period with the same
                // number accepts the event.
                if (i < reusedWindowMap.activePeriods.size()) {
                    long currentIndex = ((MediaPeriodId) reusedWindowMap.activePeriods.get(i)).windowSequenceNumber;
                    if (currentIndex != periodId.windowSequenceNumber) {
                        i++;
                        continue;
                    }
                    Object source = periodId.periodUid;
                    Object reusedUid = reusedWindowMap.uid;
                    int value = Constants.NONE;
                    // The new uid pairs the holder's uid with the child's, so the outer id records
                    // which holder the period belongs to.
                    mappedPeriodId = periodId.copyWithPeriodUid(Pair.create(reusedUid, source));
                } else {
                    mappedPeriodId = null;
                }
                // The loop ends here in both cases: null when no period matched, otherwise a break
                // with the mapped id.
                if (mappedPeriodId == null) {
                    return null;
                }
                break;
            }
        }
        // Example: offset 3 maps child window 1 to outer window 4.
        return Pair.create(Integer.valueOf(globalWindowIndex + reusedWindowMap.offset), mappedPeriodId);
    }

    @Override
    public final void onCancel(int i, MediaPeriodId mediaPeriodId) {
        // The numeric last argument tells apart tasks of the same class: 0 here and 1 in onStart.
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            this.host.clock.post(new EventDispatchTask(this, mappedPeriod, 0));
        }
    }

    @Override
    public final void onDownstreamFormatChanged(int i, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // Carries the load data; 1 separates it from onUpstreamDiscarded, which posts the same
            // task class with 0.
            this.host.clock.post(new MediaLoadDataEvent(this, mappedPeriod, mediaLoadData, 1));
        }
    }

    @Override
    public final void onProgress(int i, MediaPeriodId mediaPeriodId, int i2) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // The progress value i2 is forwarded unchanged alongside the mapped pair.
            this.host.clock.post(new IntDispatchTask(this, mappedPeriod, i2, 8));
        }
    }

    @Override
    public final void onUpstreamDiscarded(int i, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // Same task class as onDownstreamFormatChanged, with selector 0.
            this.host.clock.post(new MediaLoadDataEvent(this, mappedPeriod, mediaLoadData, 0));
        }
    }

    @Override
    public final void onStart(int i, MediaPeriodId mediaPeriodId) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // Counterpart of onCancel on EventDispatchTask, with selector 1.
            this.host.clock.post(new EventDispatchTask(this, mappedPeriod, 1));
        }
    }

    @Override
    public final void onLoadStarted(int i, MediaPeriodId mediaPeriodId, LoadEventInfo idCounter, MediaLoadData mediaLoadData, int stage) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // stage is passed through as the task's last argument rather than a fixed selector.
            this.host.clock.post(new DispatchTask6(this, mappedPeriod, idCounter, mediaLoadData, stage));
        }
    }

    @Override
    public final void onLoadCanceled(int i, MediaPeriodId mediaPeriodId, LoadEventInfo idCounter, MediaLoadData mediaLoadData) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // Shares MediaLoadStartedEvent with onLoadCompleted; the trailing 1 here and 0 there
            // tell them apart.
            this.host.clock.post(new MediaLoadStartedEvent(this, mappedPeriod, idCounter, mediaLoadData, 1));
        }
    }

    @Override
    public final void onLoadError(int i, MediaPeriodId mediaPeriodId, LoadEventInfo idCounter, MediaLoadData mediaLoadData, IOException iOException, boolean wasCanceled) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // The exception and the wasCanceled flag travel with the event unchanged.
            this.host.clock.post(new LoadErrorEvent(this, mappedPeriod, idCounter, mediaLoadData, iOException, wasCanceled));
        }
    }

    @Override
    public final void onSuccess(int i, MediaPeriodId mediaPeriodId, Unit loadResult) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // loadResult is posted with selector 17; onError reuses DispatchTask8 with 18.
            this.host.clock.post(new DispatchTask8(this, mappedPeriod, loadResult, 17));
        }
    }

    @Override
    public final void onError(int i, MediaPeriodId mediaPeriodId, Exception e) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // The exception takes the payload slot that onSuccess fills with its result.
            this.host.clock.post(new DispatchTask8(this, mappedPeriod, e, 18));
        }
    }

    @Override
    public final void onLoadCompleted(int i, MediaPeriodId mediaPeriodId, LoadEventInfo idCounter, MediaLoadData mediaLoadData) {
        Pair mappedPeriod = this.mapPeriod(i, mediaPeriodId);
        if (mappedPeriod != null) {
            // Selector 0 pairs with onLoadCanceled's 1 on the same task class.
            this.host.clock.post(new MediaLoadStartedEvent(this, mappedPeriod, idCounter, mediaLoadData, 0));
        }
    }
}
