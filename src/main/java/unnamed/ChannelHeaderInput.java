package unnamed;

import io.dalvitor.TvActivity;

/**
 * Takes the request headers typed for one channel on the TV screen: they are stored as the
 * channel's own, and a toast tells the outcome.
 */
public final class ChannelHeaderInput implements Callback {
    public final Channel2 channel;
    public final TvActivity activity;

    public ChannelHeaderInput(Channel2 channel, TvActivity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object text) {
        SourceOverride outcome = AppState.INSTANCE.setOption(this.channel, (String) text);
        String message = outcome.getMessage();
        if (message == null) {
            message = outcome.isBlank() ? Strings.format("\u5df2\u6e05\u9664\u9891\u9053\u8bf7\u6c42\u5934", new Object[0]) : Strings.format("\u5df2\u4fdd\u5b58\uff0c\u4e0b\u6b21\u64ad\u653e\u751f\u6548", new Object[0]);
        }
        this.activity.showToast(message, 2200L);
        return Unit.INSTANCE;
    }
}
