package unnamed;

import android.util.Pair;

/**
 * Passes the acquisition of a DRM session of a child source, with the state it was acquired in,
 * to the playlist's analytics collector, with the window index and period id already mapped.
 */
public final class IntDispatchTask implements Runnable {
    public final WindowEventForwarder owner;
    public final Pair args;
    public final int value;
    public final int kind;

    public IntDispatchTask(WindowEventForwarder owner, Pair args, int value, int kind) {
        this.owner = owner;
        this.args = args;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        owner.host.analyticsCollector.onProgress((Integer) args.first, (MediaPeriodId) args.second, value);
    }
}
