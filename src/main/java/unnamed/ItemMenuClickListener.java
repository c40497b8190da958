/*
 * Builds one ExportMenuClickListener from the programme, its followed flag and the view, then
 * hands every menu click to it and returns its answer.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * The menu of one recommended programme: the same as ExportMenuClickListener.
 */
public final class ItemMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ExportMenuClickListener listener;

    public ItemMenuClickListener(ExportTask item, boolean followed, TodayRecommendView view) {
        this.listener = new ExportMenuClickListener(item, followed, view);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return this.listener.onMenuItemClick(menuItem);
    }
}
