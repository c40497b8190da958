/*
 * Vertical LinearLayout holding a RecyclerView that takes the remaining height, with a grid or
 * linear layout manager chosen by a constructor flag. Scrolling is deferred: requestScrollTo
 * stores a position and requests layout, and scrollToPendingPosition, given the manager and layout
 * state, performs the scroll once the list can be measured. Subclasses bind and unbind their own
 * content, and reload and reloadOnChange default to refreshing every item.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dalvitor.PlayerActivity;
import io.dalvitor.ListPaneGridLayoutManager;
import io.dalvitor.ListPaneLinearLayoutManager;

public abstract class ListPane extends LinearLayout {
    private static final int NO_POSITION = -1;

    public static final int STABILITY;

    public final SettingRowView headerView;
    public final BaseView recyclerView;
    public int pendingScrollPosition;
    public boolean alignTop;
    public final LinearLayoutManager layoutManager;

    static {
        STABILITY = 0;
    }

    public abstract void bindContent();
    public abstract void unbindContent();

    public void reload() { notifyAllItemsChanged(); }

    public void reloadOnChange() { notifyAllItemsChanged(); }

    public final void notifyAllItemsChanged() {
        final var adapter = this.recyclerView.getAdapter();
        // Skipped for a missing or empty adapter; otherwise all items are rebound through one
        // range change, leaving the list's structure as it is.
        if (adapter != null && adapter.getItemCount() > 0) {
            final var size = adapter.getItemCount();
            adapter.notifyItemRangeChanged(0, size);
        }
    }

    public static void requestScrollTo(final ListPane pane,
                                       final int position) {
        // Clearing alignTop makes the pending scroll place the item near the middle rather than at
        // the top.
        pane.pendingScrollPosition = position;
        pane.alignTop = false;
        pane.recyclerView.requestLayout();
    }

    public final void scrollToPendingPosition(
            final LinearLayoutManager manager,
            final RecyclerView.State state
    ) {
        final var pos = this.pendingScrollPosition;
        // The request is kept until the manager's height is positive, outside pre-layout, and the position is
        // within the item count.
        if (pos >= 0 && manager.getHeight() > 0)
            if (!state.isPreLayout() && pos < state.getItemCount()) {
                // Cleared before scrolling so the request is applied once, even though layout runs
                // again.
                this.pendingScrollPosition = -1;
                final var visibleHeight = manager.getHeight();
                // For example, a manager height of 1000 and 28 dp at density 2 (56 px) give an offset of
                // 500 - 56 = 444.
                final int offset =
                        this.alignTop ? 0 : visibleHeight / 2
                                 - UiUtils.viewDpToPxInt(this, 28);
                manager.scrollToPositionWithOffset(pos, offset);
            }
    }

    public ListPane(final PlayerActivity activity, final Context ctx,
                    boolean listAlignControl) {
        super(ctx);
        this.headerView = new SettingRowView(activity, ctx);
        this.recyclerView = new BaseView(ctx);
        // -1 means no scroll is pending.
        this.pendingScrollPosition = NO_POSITION;
        this.layoutManager = listAlignControl
                ? new ListPaneGridLayoutManager(this)
                : new ListPaneLinearLayoutManager(this);

        // Orientation 1 is LinearLayout.VERTICAL.
        this.setOrientation(1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // With no item animator, change notifications take effect without animation.
        this.recyclerView.setItemAnimator(null);
        // With clipToPadding off, the 16 dp bottom padding lets the last item scroll clear of the
        // bottom edge while items still draw into the padding.
        this.recyclerView.setClipToPadding(false);
        final var pad = UiUtils.viewDpToPxInt(this, 16);
        this.recyclerView.setPadding(0, 0, 0, pad);
        // Width -1 is MATCH_PARENT; height 0 with weight 1 makes the list take the space left in
        // the vertical layout.
        this.addView(this.recyclerView, new LayoutParams(-1, 0, 1.0F));
    }

}
