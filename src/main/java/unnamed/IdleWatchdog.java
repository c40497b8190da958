package unnamed;

/**
 * Counts the time spent idle; once five minutes have passed, its monitor is reset and counting
 * starts again.
 */
public final class IdleWatchdog {
    /** What the watchdog resets. */
    public interface Monitor {
        void reset();
    }

    public final Monitor monitor;
    public long elapsedMs;

    public IdleWatchdog(Monitor monitor) {
        this.monitor = monitor;
    }
}
