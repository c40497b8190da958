package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One watch on a handler's thread (EngineWatchdog): it stays queued while check answers true, and
 * while enabled its listener is told whether a stuck engine was restarted.
 */
public final class StuckWatch {
    public final Task2 check;
    public final AtomicBoolean enabled;
    public final java.util.function.Consumer listener;

    public StuckWatch(Task2 check, AtomicBoolean enabled, java.util.function.Consumer listener) {
        this.check = check;
        this.enabled = enabled;
        this.listener = listener;
    }
}
