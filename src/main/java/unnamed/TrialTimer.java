package unnamed;

import io.dalvitor.App;

/** The pending re-check of a trial source while it plays, posted on the main handler. */
public final class TrialTimer {
    public static Runnable pendingCheck;

    private TrialTimer() {
    }

    /** Cancels the pending re-check, if any. */
    public static void stop() {
        Runnable check = pendingCheck;
        if (check != null) {
            App.mainHandler.removeCallbacks(check);
            pendingCheck = null;
        }
    }
}
