/*
 * A Choreographer frame callback that counts dropped frames until warmupEndNs. Each frame reposts
 * the callback until that time, then evaluates once and records repeated slowness in preferences.
 * All state is static and shared; frameIntervalNs must be non-zero before frames arrive, since it
 * divides each gap.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.Choreographer;

public final class FrameRateMonitor implements Choreographer.FrameCallback {
    public static final FrameRateMonitor INSTANCE = new FrameRateMonitor();
    public static long lastFrameNs;
    public static int frameCount;
    public static int slowFrames;
    public static int intervalSum;
    public static boolean scanning;
    public static boolean reported;
    public static long frameIntervalNs;
    public static long warmupEndNs;

    @Override
    public final void doFrame(long now) {
        frameCount++;
        // The first three frames are not measured, and gaps of 250 ms or more are ignored.
        if (frameCount > 3) {
            long last = lastFrameNs;
            if (last > 0 && now > last && now - last < 250000000) {
                // Rounds the gap to whole frame intervals: a 50 ms gap at a 16.67 ms interval
                // gives (50+8.33)/16.67, which truncates to 3, so 2 slow frames are counted.
                int rounded = (int)((now - last + frameIntervalNs / 2) / frameIntervalNs);
                if (rounded < 1) {
                    rounded = 1;
                }
                intervalSum += rounded;
                slowFrames += rounded - 1;
            }
        }
        lastFrameNs = now;
        if (now < warmupEndNs) {
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        scanning = false;
        // At least 12 measured frames are needed. A slow rate of at most 0.2 resets the hit
        // counter; 30 slow of 100 intervals (0.3) adds a hit, and two consecutive hits set
        // motionSlow2.
        if (frameCount - 3 >= 12 && intervalSum != 0) {
            reported = true;
            float slowRate = (float)slowFrames / (float)intervalSum;
            if (slowRate <= 0.2f) {
                SynchronizedLazy prefsHolder = AppSettings.preferencesHolder;
                SharedPreferences prefs = AppSettings.getPreferences();
                if (prefs.getInt("motionSlowHits2", 0) != 0) {
                    AppSettings.getPreferences().edit().putInt("motionSlowHits2", 0).apply();
                    return;
                }
                return;
            }
            SynchronizedLazy prefsHolder2 = AppSettings.preferencesHolder;
            SharedPreferences prefs2 = AppSettings.getPreferences();
            int hits = prefs2.getInt("motionSlowHits2", 0) + 1;
            AppSettings.getPreferences().edit().putInt("motionSlowHits2", hits).apply();
            if (hits >= 2) {
                CommonUtils.putBoolean("motionSlow2", true);
            }
        }
    }
}
