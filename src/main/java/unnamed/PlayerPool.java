package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * An audio output whose tracks are released on one executor shared by all outputs. The executor
 * is counted under lock and shut down when the last release is done.
 */
public final class PlayerPool {
    public static final Object lock = new Object();
    /** Releases started and not yet done, guarded by lock. */
    public static int refCount;
    /** The shared release executor while refCount is above 0, guarded by lock. */
    public static ExecutorService executor;

    /** The listeners told of this output's events. */
    public final ListenerSet listeners;

    public PlayerPool(ListenerSet listeners) {
        this.listeners = listeners;
    }
}
