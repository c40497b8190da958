/*
 * A deferred action on a TvActivity for one ChannelInfo, chosen by kind: kind 0 removes the item's
 * key from the activity's channel cache and then pushes a "dir" panel entry for that key, and any
 * other kind passes the whole item to setSmbConfig.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class ActivityActionTask implements Task2 {
    public final int kind;
    public final TvActivity activity;
    public final ChannelInfo item;

    public ActivityActionTask(TvActivity activity, ChannelInfo item, int inputKind) {
        kind = inputKind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object invoke() {

        // Every kind other than 0 takes the default branch, so kind 1 and kind 5 both apply the
        // item as the config.
        switch (kind) {
            case 0:
                Object lock = TvActivity.lock;
                String file = item.key;
                TvActivity activity = this.activity;

                activity.channelCache.remove(file);
                activity.pushPanelEntry("dir", file);
                return Unit.INSTANCE;
            default:
                lock = TvActivity.lock;
                activity = this.activity;
                activity.setSmbConfig(item);
                return Unit.INSTANCE;
        }
    }

}
