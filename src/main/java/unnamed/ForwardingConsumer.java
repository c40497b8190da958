/*
 * Stores two untyped values and, when called through any of its three callback interfaces, casts
 * them to the types that entry point needs and forwards them with the call-time argument to a
 * listener.
 */
package unnamed;

public final class ForwardingConsumer implements ObjectConsumer, ResultCallback, Consumer {
    public final Object first;
    public final Object second;

    public ForwardingConsumer(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void accept(Object obj) {
        Object obj2 = this.first;
        // Every cast here assumes the constructor got a matching pair; otherwise
        // ClassCastException is thrown at call time, not at construction.
        DispatchArgs p1 = (DispatchArgs) obj2;
        Object obj3 = this.second;
        MediaLoadData mediaLoadData = (MediaLoadData) obj3;

        LoadEventListener p0 = (LoadEventListener) obj;
        int windowIndex = p1.windowIndex;
        MediaPeriodId mediaPeriodId = (MediaPeriodId) p1.mediaPeriodId;

        p0.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData);
    }

    @Override
    public void invoke(Object obj) {
        Object obj2 = this.first;
        EventTime transaction = (EventTime) obj2;
        Object obj3 = this.second;
        MediaLoadData mediaLoadData = (MediaLoadData) obj3;

        StreamListener listener = (StreamListener) obj;
        listener.onOutput(transaction, mediaLoadData);
    }

    @Override
    public void onResult(Object obj, TypeSet outcome) {
        Object obj2 = this.first;
        PlayerEventCollector playerEventListener2 = (PlayerEventCollector) obj2;
        Object obj3 = this.second;
        Player layout = (Player) obj3;

        StreamListener listener = (StreamListener) obj;

        // The collector's eventWindows are bundled with outcome in a fresh ActivityHost for each
        // call.
        listener.onLayout(layout, new ActivityHost(outcome, playerEventListener2.eventWindows));
    }
}
