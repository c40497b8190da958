/*
 * Keeps an exponentially smoothed estimate of position change per unit time, clamped to 0..1/f.
 * setMaxRate must be called first, because reset and addSample read rateRange.
 */
package unnamed;

import android.util.Range;

public final class RateEstimator {
    public Range rateRange;  // [0, 1/f]
    public double rate;
    public long lastTime;
    public long lastPos;

    // 按指数平滑更新速率估计
    public void addSample(long at, long pos) {
        AppHelper.requireTrue(at != -9223372036854775807L);
        AppHelper.requireTrue(pos != -9223372036854775807L);
        double dr;
        // The slope is taken only with a real previous sample and a distinct time, which avoids
        // dividing by zero. Otherwise the upper bound is used.
        if (lastTime != -9223372036854775807L && lastPos != -9223372036854775807L && at != lastTime) {
            dr = (double) (pos - lastPos) / (at - lastTime);
        } else {
            dr = (Double) rateRange.getUpper();
        }
        dr = (Double) rateRange.clamp(dr);
        // With rate 1.0 and a new sample of 0.5, the result is 0.9.
        rate = 0.80f * rate + 0.20f * dr;
        lastTime = at;
        lastPos = pos;
    }
    public void reset() {
        rate = (Double) rateRange.getUpper();
        lastTime = -9223372036854775807L;
        lastPos = -9223372036854775807L;
    }
    public void setMaxRate(float f) {
        AppHelper.requireTrue(f > 0);
        rateRange = new Range(0d, 1d / f);
        reset();
    }
}
