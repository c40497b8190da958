package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps around the channel page's cards: 16 dp at the outer edges and the page's gridSpacing
 * between columns and below each row, spread so that every card of a row gets the same width.
 * Rows that span the whole width get no offsets.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int kind;
    public final ChannelPageView page;

    public SpacingDecoration(int kind, ChannelPageView page) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || this.page.adapter.getItemViewType(position) != 2) {
            rect.set(0, 0, 0, 0);
            return;
        }
        GridLayoutManager manager = this.page.layoutManager;
        int spanCount = manager.getSpanCount();
        int column = manager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        int edge = UiUtils.viewDpToPxInt(this.page, 16);
        int gap = this.page.gridSpacing;
        // Each card's left and right offsets add up to the same share of the row's spacing.
        int share = (2 * edge + (spanCount - 1) * gap) / spanCount;
        int left = edge + column * (gap - share);
        rect.set(left, 0, share - left, gap);
    }
}
