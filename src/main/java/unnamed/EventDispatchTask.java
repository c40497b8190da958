/*
 * Runnable that forwards one analytics event to the owner's host collector: type 0 calls onCancel,
 * and any other type calls onStart, each with the Integer and MediaPeriodId held in args.
 */
package unnamed;

import android.util.Pair;

public final class EventDispatchTask implements Runnable {
    public final int type;

    public final WindowEventForwarder owner;

    public final Pair args;

    public EventDispatchTask(WindowEventForwarder owner, Pair args, int type) {
        this.type = type;
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        int type = this.type;
        Pair args = this.args;
        WindowEventForwarder owner = this.owner;
        switch (type) {
            case 0:
                owner.host.analyticsCollector.onCancel((Integer) args.first, (MediaPeriodId) args.second);
                return;
            default:
                owner.host.analyticsCollector.onStart((Integer) args.first, (MediaPeriodId) args.second);
                return;
        }
    }
}
