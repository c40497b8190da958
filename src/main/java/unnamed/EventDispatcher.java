package unnamed;

/**
 * The constructor fixes kind. The two-argument form gives 0 and calls StreamListener.onEvent. The
 * one-argument form gives 1 and calls PlayerListener3.onVideoSizeChanged.
 */
public final class EventDispatcher implements Consumer {
    public final int kind;
    public final Event event;

    /**
     * source is not stored; only the event is kept.
     */
    public EventDispatcher(Looper2 source, Event event) {
        this.kind = 0;
        this.event = event;
    }

    @Override
    public final void invoke(Object obj) {
        switch (kind) {
            case 0:
                StreamListener streamListener = (StreamListener) obj;
                Event current = this.event;
                streamListener.onEvent(current);
                int code = current.code;
                break;
            default:
                ((PlayerListener3) obj).onVideoSizeChanged(this.event);
                break;
        }
    }

    public EventDispatcher(Event event) {
        this.kind = 1;
        this.event = event;
    }
}
