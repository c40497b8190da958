/*
 * The tapped row's adapter position indexes the pane's channels list, and the channel found there
 * goes to the activity's switchChannel with true.
 */
package unnamed;

import android.view.View;

import io.dalvitor.PlayerActivity;

/**
 * A tap on a channel row of the player's channel tab: playback moves to that channel.
 */
public final class ChannelClickListener implements View.OnClickListener {
    public final GroupedChannelPresenter pane;
    public final RowViewHolder holder;
    public final PlayerActivity activity;
    public final int kind;

    public ChannelClickListener(GroupedChannelPresenter pane, RowViewHolder holder, PlayerActivity activity, int kind) {
        this.pane = pane;
        this.holder = holder;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // When no channel comes back for the position, the tap is ignored and playback stays where
        // it is.
        Channel2 channel = (Channel2) ListUtils.getOrNull(this.holder.getAdapterPosition(), this.pane.channels);
        if (channel != null) {
            this.activity.switchChannel(channel, true);
        }
    }
}
