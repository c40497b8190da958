package unnamed;

import java.io.IOException;

public final class ErrorEvent implements Consumer, ObjectConsumer {
    public final Object payload;
    public final boolean wasCanceled;
    public final LoadEventInfo mediaPeriod;
    public final MediaLoadData loadInfo;
    public final IOException error;

    public ErrorEvent(Object eventAdapter, LoadEventInfo mediaPeriodId, MediaLoadData mediaLoadData, IOException iOException, boolean z) {
        payload = eventAdapter;
        this.mediaPeriod = mediaPeriodId;
        loadInfo = mediaLoadData;
        error = iOException;
        wasCanceled = z;
    }

    @Override
    public void accept(Object listener) {
        // Here payload must be a DispatchArgs, but invoke casts it to EventTime. So each
        // instance can serve only one of the two listener kinds.
        DispatchArgs dispatchArgs = (DispatchArgs) payload;
        ((LoadEventListener) listener).onLoadError(dispatchArgs.id, (MediaPeriodId) dispatchArgs.periodId, this.mediaPeriod, loadInfo, error, this.wasCanceled);
    }

    @Override
    public void invoke(Object listener) {
        ((StreamListener) listener).onFailure((EventTime) payload, mediaPeriod, loadInfo, error, this.wasCanceled);
    }
}
