package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import io.dalvitor.PlayerActivity;

/**
 * The long-press menu of a programme in the player's guide: item 1 follows the programme (or
 * stops following it when tracked), item 2 shows its description and item 3 plays it from the
 * catch-up, as a tap on the row does.
 */
public final class ProgramMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final boolean tracked;
    public final EpgEntry entry;
    public final PlayerActivity activity;
    public final ProgramPane pane;

    public ProgramMenuClickListener(boolean tracked, EpgEntry entry, PlayerActivity activity, ProgramPane pane) {
        this.tracked = tracked;
        this.entry = entry;
        this.activity = activity;
        this.pane = pane;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                NativeInit.postToMain(new FollowTask(this.entry.title, this.tracked ? 0 : 1, null, 3));
                UiUtils.showToast(this.activity, this.tracked ? Localizer.format("已取消追", new Object[0])
                        : Localizer.format("已追", new Object[0]), 1600L, null, null);
                return true;
            case 2:
                new ActionClickListener2(this.pane, this.entry, 4).onClick(null);
                return true;
            case 3:
                new ActionClickListener2(this.activity, this.entry, 3).onClick(null);
                return true;
            default:
                return false;
        }
    }
}
