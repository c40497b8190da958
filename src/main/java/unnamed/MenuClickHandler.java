package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

/** A row of the player's audio track menu was picked (kind 0): its id is the track's index. */
public final class MenuClickHandler implements PopupMenu.OnMenuItemClickListener {
    public final PlaybackController controller;
    public final int kind;

    public MenuClickHandler(PlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        controller.selectAudioTrack(item.getItemId());
        return true;
    }
}
