/*
 * Spaces the items of a group picker grid: every item with an adapter position gets an 8 dp bottom
 * gap, and items whose view type is 2 also get side insets that make inner gutters 8 dp and outer
 * edges zero across spanCount columns.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.dalvitor.GroupPickerGridLayoutManager;

public final class GridSpacingDecoration
        extends BaseItemDecoration {
    public final ChannelPageView owner;
    public final ChannelGroupAdapter spanLookup;

    public final GroupPickerGridLayoutManager grid;
    public final int spanCount;

    public GridSpacingDecoration(
            ChannelPageView owner,
            ChannelGroupAdapter channelGroupAdapter,
            GroupPickerGridLayoutManager grid,
            int n) {
        this.owner = owner;
        this.spanLookup = channelGroupAdapter;
        this.grid = grid;
        this.spanCount = n;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView rv, RecyclerView.State state) {
        rect.getClass();
        view.getClass();
        state.getClass();

        RecyclerView.ViewHolder holder = rv.getChildViewHolder(view);
        int pos = holder != null ? holder.getAdapterPosition() : -1;

        // An item with no adapter position gets no offsets.
        if (pos == -1) return;

        ChannelPageView owner = this.owner;
        rect.bottom = UiUtils.viewDpToPxInt(owner, 8);

        if (this.spanLookup.getItemViewType(pos) != 2) return;

        int spanCount = this.spanCount;
        int inRow = this.grid.getSpanSizeLookup().getSpanIndex(pos, spanCount);
        // E.g. spanCount 3 and 8 dp = 24 px: columns 0, 1, 2 get left 0, 8, 16 and right 16, 8, 0,
        // so each gutter totals 24.
        rect.left = UiUtils.viewDpToPxInt(owner, 8) * inRow / spanCount;
        rect.right = UiUtils.viewDpToPxInt(owner, 8)
                - (inRow + 1) * UiUtils.viewDpToPxInt(owner, 8) / spanCount;
    }
}
