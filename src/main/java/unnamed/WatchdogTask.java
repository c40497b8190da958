package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;

/**
 * Runs when the Watchdog's deadline has passed: the switches have settled, so scanning for mix
 * sources resumes. A deadline pushed later in the meantime posts it again for the rest.
 */
public final class WatchdogTask implements Runnable {

    @Override
    public final void run() {
        long remaining = Watchdog.deadline - SystemClock.elapsedRealtime();
        if (remaining > 0L) {
            App.handler.postDelayed(this, remaining + 20L);
            return;
        }
        MixEngine.setScanning(true);
    }
}
