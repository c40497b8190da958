package unnamed;

import android.view.View;

/**
 * The long press on a channel card or row: the same as ChannelLongClickListener.
 */
public final class CardLongClickListener implements View.OnLongClickListener {
    public final ChannelLongClickListener listener;

    public CardLongClickListener(ChannelViewHolder holder, ChannelPageView page, View view) {
        this.listener = new ChannelLongClickListener(holder, page, view);
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.listener.onLongClick(view);
    }
}
