/*
 * Linear layout manager for the ListPane; like the grid variant, it lets the pane apply a pending
 * scroll position before each layout pass.
 */
package io.dalvitor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ListPane;

public final class ListPaneLinearLayoutManager extends LinearLayoutManager {
    public final ListPane listPane;

    public ListPaneLinearLayoutManager(ListPane listPane2) {
        super(listPane2.getContext(), 1, false);
        this.listPane = listPane2;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // These getClass calls throw NullPointerException on a null recycler or state before any
        // work is done.
        recycler.getClass();
        state.getClass();
        listPane.scrollToPendingPosition(this, state);
        super.onLayoutChildren(recycler, state);
    }
}
