/*
 * Builds a popup menu at the long-pressed row with one item, id 1, and routes its click to a
 * MenuItemHandler built with mode 0 and this record.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

/**
 * A long press on a history row offers to remove that record from the history.
 */
public final class HistoryLongClickListener implements View.OnLongClickListener {
    public final HistoryView view;
    public final CatchupHistoryRecord entry;
    public final int kind;

    public HistoryLongClickListener(HistoryView view, CatchupHistoryRecord entry, int kind) {
        this.view = view;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View anchor) {
        PopupMenu menu = new PopupMenu(this.view.getContext(), anchor);
        menu.getMenu().add(0, 1, 0, Localizer.format("删除", new Object[0]));
        menu.setOnMenuItemClickListener(new MenuItemHandler(0, this.entry));
        menu.show();
        // Returning true consumes the long press, so the row's ordinary click does not also fire.
        return true;
    }
}
