package unnamed;

import java.util.Objects;

/**
 * A player state kept on two threads (its audio session id). sessionId is the value on the
 * background thread and lastResult the one the application thread sees. An update asked for on
 * the application thread runs on the background thread (enqueue), and its result comes back
 * through handler; depth counts the updates still on their way.
 */
public final class SearchResult {
    /** The application thread's handler. */
    public final HandlerMessenger handler;
    public final HandlerMessenger background;
    /** Told of each new value the application thread takes. */
    public final Callback listener;
    public int depth;
    public Object lastResult;
    public Object sessionId;

    public SearchResult(HandlerMessenger handler, HandlerMessenger background, Object initial, Callback listener) {
        this.handler = handler;
        this.background = background;
        this.listener = listener;
        this.lastResult = initial;
        this.sessionId = initial;
    }

    /** Runs an update on the background thread. */
    public final void enqueue(Runnable update) {
        this.background.post(update);
    }

    /** Takes value as the application thread's value, and tells the listener when it changed. */
    public final void cancelPending(Object value) {
        if (!Objects.equals(this.lastResult, value)) {
            this.lastResult = value;
            this.listener.invoke(value);
        }
    }
}
