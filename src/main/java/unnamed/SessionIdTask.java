package unnamed;

/**
 * Run on the application thread once the background thread has a new value of a state kept on two
 * threads (kind 0, the audio session id): the application thread takes it, and its listener
 * hears of a change.
 */
public final class SessionIdTask implements Runnable {
    public final SearchResult state;
    public final Object value;
    public final int kind;

    public SessionIdTask(SearchResult state, Object value, int kind) {
        this.state = state;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.state.cancelPending(this.value);
    }
}
