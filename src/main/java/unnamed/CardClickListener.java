package unnamed;

import android.view.View;

import java.util.List;

/**
 * A tap on a row of a channel page. On a channel card or row it plays the channel, or in select
 * mode selects it. On a programme found by search it opens the player: at the programme's catch-up
 * for one that has aired (kind 2), else on the channel with the guide at the programme.
 */
public final class CardClickListener implements View.OnClickListener {
    public final ChannelPageView page;
    public final RowViewHolder holder;
    public final ContentAdapter adapter;
    public final View card;

    public CardClickListener(ChannelViewHolder holder, ChannelPageView page, View card) {
        this.page = page;
        this.holder = holder;
        this.adapter = null;
        this.card = card;
    }

    public CardClickListener(ChannelPageView page, ViewHolder3 holder, ContentAdapter adapter, int kind) {
        this.page = page;
        this.holder = holder;
        this.adapter = adapter;
        this.card = null;
    }

    @Override
    public final void onClick(View view) {
        ChannelPageView page = this.page;
        int position = this.holder.getBindingAdapterPosition();
        if (this.adapter == null) {
            Channel2 channel = page.channelAt(position);
            if (channel == null) {
                return;
            }
            if (page.selectMode) {
                page.toggleSelection(channel, this.card);
            } else {
                page.playChannel(channel, this.card);
            }
            return;
        }
        List results = ChannelPageView.getSearchResults(page);
        Object row = ListUtils.getOrNull(position - this.adapter.getListOffset(), results);
        if (row instanceof ProgramItem) {
            ProgramItem item = (ProgramItem) row;
            page.activity.playProgram(item.channel, item.hit, item.kind == 2);
        }
    }
}
