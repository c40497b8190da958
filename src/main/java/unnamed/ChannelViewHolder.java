package unnamed;

import android.view.View;

/**
 * A channel card or list row of a channel page, kept with the page that shows it.
 */
public final class ChannelViewHolder extends RowViewHolder {
    public final ChannelPageView page;

    public ChannelViewHolder(ChannelPageView page, View view) {
        super(view);
        this.page = page;
    }
}
