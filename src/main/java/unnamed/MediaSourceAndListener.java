package unnamed;

/** A prepared media source of the playlist with the user and the event listener it was given. */
public final class MediaSourceAndListener {
    public final EventSource dataSource;
    public final PeriodListener listener;
    public final WindowEventForwarder callback;

    public MediaSourceAndListener(EventSource dataSource, PeriodListener listener, WindowEventForwarder callback) {
        this.dataSource = dataSource;
        this.listener = listener;
        this.callback = callback;
    }
}
