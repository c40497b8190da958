/*
 * Runs one of two channel-panel actions on a TvActivity, chosen by kind. Kind 0 opens a text input
 * dialog prefilled with the activity's pending title and hands the input to a SwitchLambda bound
 * to the same target and channel. Any other kind clears the pending title, records a panel entry
 * for the channel and reloads channels for the target using the last entry of history2.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class TvActivityAction2 implements Task2 {

    public final TvActivity activity;
    public final Channel2 target;
    public final ChannelInfo channel;

    public final int kind;

    public TvActivityAction2(TvActivity tvActivity, Channel2 list, ChannelInfo channel, int kind) {
        this.kind = kind;
        this.activity = tvActivity;
        this.target = list;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                Object lock = TvActivity.lock;

                final String title = Localizer.format("搜索台名", new Object[0]);

                final TvActivity activity = this.activity;
                {

                    final String initial = activity.pendingTitle;
                    {

                        TvActivity.showInputDialog(activity, title, initial, null, new SwitchLambda(activity, target, channel, 28), 28);
                    }
                }
            }
            default -> {
                Object lock = TvActivity.lock;

                final String label = channel.value;

                final TvActivity current = activity;
                {
                    // Kind 0 prefills its dialog from pendingTitle, so clearing it here makes the
                    // next search dialog open empty.
                    current.pendingTitle = "";

                    current.pushPanelEntry("chEpg", label);

                    final ChannelInfo peek = (ChannelInfo) ListUtils.last(current.history2);
                    current.loadChannelsFor(target, peek);
                }
            }
        }

        return Unit.INSTANCE;
    }
}
