package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

/** The player's menu click handler under the name some callers use: a MenuItemClickHandler. */
public final class SubtitleMenuHandler implements PopupMenu.OnMenuItemClickListener {
    public final MenuItemClickHandler handler;

    /** Same argument order as MenuItemClickHandler: data before owner. */
    public SubtitleMenuHandler(Object data, Object owner, int kind) {
        this.handler = new MenuItemClickHandler(data, owner, kind);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return handler.onMenuItemClick(menuItem);
    }
}
