package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Spans of the channel page's grid: a channel card (view type 2) takes one column, every other
 * row (headers, list rows, programme rows) the whole width.
 */
public final class SpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final ChannelPageView page;

    public SpanLookup(ChannelPageView page) {
        this.page = page;
    }

    @Override
    public int getSpanSize(int position) {
        return this.page.adapter.getItemViewType(position) == 2 ? 1 : this.page.layoutManager.getSpanCount();
    }
}
