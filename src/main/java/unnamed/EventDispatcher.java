/*
 * Wraps one VideoSize and hands it to whichever listener invoke receives, casting the listener
 * according to kind.
 */
package unnamed;

/**
 * The constructor fixes kind. The two-argument form gives 0 and calls StreamListener.onEvent. The
 * one-argument form gives 1 and calls ExoPlayerListener.onVideoSizeChanged.
 */
public final class EventDispatcher implements Consumer {
    public final int kind;
    public final VideoSize event;

    /**
     * source is not kept; only event is stored.
     */
    public EventDispatcher(EventTime source, VideoSize event) {
        this.kind = 0;
        this.event = event;
    }

    @Override
    public final void invoke(Object obj) {
        // A listener of the wrong type for kind fails with ClassCastException.
        switch (kind) {
            case 0:
                StreamListener streamListener = (StreamListener) obj;
                VideoSize current = this.event;
                streamListener.onEvent(current);
                int code = current.code;
                break;
            default:
                ((ExoPlayerListener) obj).onVideoSizeChanged(this.event);
                break;
        }
    }

    public EventDispatcher(VideoSize event) {
        this.kind = 1;
        this.event = event;
    }
}
