package unnamed;

/**
 * Tells an analytics listener that count video frames were dropped over elapsedMs, at eventTime.
 */
public final class SinkEvent implements Consumer {
    public final EventTime eventTime;
    public final int count;
    public final long elapsedMs;

    public SinkEvent(EventTime eventTime, int count, long elapsedMs) {
        this.eventTime = eventTime;
        this.count = count;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public void invoke(Object listener) {
        ((StreamListener) listener).onCount(eventTime, count);
    }
}
