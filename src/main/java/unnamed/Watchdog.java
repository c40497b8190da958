package unnamed;

/**
 * The player switch watchdog: deadline (elapsedRealtime) is pushed 5 s past each switch and
 * task runs on App.handler once it has passed.
 */
public final class Watchdog {
    public static long deadline;
    public static final WatchdogTask task = new WatchdogTask();

    private Watchdog() {
    }
}
