package unnamed;

import io.dalvitor.PlayerActivity;

/**
 * Told which line was picked in the line dialog: hands the channel to the player activity's
 * action of that kind (PlayerActionDispatcher), which switches to the picked source.
 */
public final class ChannelInfoCallback implements LineSelectListener {
    public final PlayerActionDispatcher action;

    public ChannelInfoCallback(PlayerActivity activity, int kind) {
        this.action = new PlayerActionDispatcher(activity, kind);
    }

    @Override
    public final void onSelected(Channel2 channel) {
        this.action.invoke(channel);
    }
}
