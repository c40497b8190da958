package unnamed;

import android.widget.TextView;

/**
 * The player's network speed label under its caller's name: a NetSpeedMonitor on the label,
 * sampling while shown. The supplier tells whether a sample counts.
 */
public final class VisibilityAnimator {
    public final NetSpeedMonitor monitor;

    public VisibilityAnimator(TextView view, Task2 supplier) {
        this.monitor = new NetSpeedMonitor(view, supplier);
    }

    public final void setShown(boolean shown) {
        monitor.setActive(shown);
    }
}
