/*
 * Grid layout manager for the player's ListPane. Before each layout pass it picks one or two
 * columns from the pane width and font scale, and lets the pane apply any pending scroll position.
 */
package io.dalvitor;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ListPane;
import unnamed.UiUtils;

public final class ListPaneGridLayoutManager extends GridLayoutManager {
    public final ListPane listPane;

    public ListPaneGridLayoutManager(ListPane listPane2) {
        super(listPane2.getContext(), 1);
        this.listPane = listPane2;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        recycler.getClass();
        state.getClass();
        // Two columns on wide panes unless the font is scaled up.
        int containerWidth = this.getWidth() - UiUtils.viewDpToPxInt(listPane, 16);
        android.content.res.Configuration config = this.listPane.getResources().getConfiguration();
        float fontScale = config.fontScale;
        // Example: a 720 dp pane leaves 704 dp after the 16 dp inset, which is at least 680, so it
        // gets 2 columns at font scale 1.0 but 1 column at 1.3 or more.
        int spanCount = (containerWidth >= UiUtils.viewDpToPxInt(listPane, 680) && fontScale < 1.3f) ? 2 : 1;
        if (spanCount != this.getSpanCount()) {
            this.setSpanCount(spanCount);
        }
        // The pending scroll is applied before super so this layout pass already uses it.
        this.listPane.scrollToPendingPosition(this, state);
        super.onLayoutChildren(recycler, state);
    }
}
