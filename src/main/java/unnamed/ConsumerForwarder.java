/*
 * Holds the arguments of one load-started event so listeners can be handed them later: accept
 * casts each listener and calls onLoadStarted with the stored kind, period id, load info, media
 * data and flags.
 */
package unnamed;

public final class ConsumerForwarder implements ObjectConsumer {
    public final DispatchArgs source;
    public final LoadEventInfo target;
    public final MediaLoadData options;
    public final int flags;

    public ConsumerForwarder(DispatchArgs source, LoadEventInfo target, MediaLoadData options, int flags) {
        this.source = source;
        this.target = target;
        this.options = options;
        this.flags = flags;
    }

    @Override
    public final void accept(Object listener) {
        DispatchArgs source = this.source;
        ((LoadEventListener) listener)
                .onLoadStarted(source.kind, (MediaPeriodId) source.mediaPeriodId, this.target, this.options, this.flags);
    }
}
