package unnamed;

import io.dalvitor.TvActivity;

/**
 * Hears why a preview picture of the channel could not be taken, and shows it on the TV screen
 * while that is open.
 */
public final class SnapshotToast implements Callback {
    public final TvActivity activity;
    public final Channel2 channel;

    public SnapshotToast(TvActivity activity, Channel2 channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object message) {
        if (message != null && !this.activity.isDestroyed()) {
            this.activity.showToast((String) message, 2200L);
        }
        return Unit.INSTANCE;
    }
}
