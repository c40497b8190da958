/*
 * Routes a popup menu click to PlaybackController; kind chooses audio, video or subtitle track
 * selection.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class MenuItemClickListener
implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final PlaybackController host;

    public MenuItemClickListener(PlaybackController host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int kind = this.kind;
        PlaybackController host = this.host;
        switch (kind) {
            default: {
                // Subtitle ids are offset by 2 and video ids by 1, so subtitle item id 2 selects
                // index 0; audio ids pass through unchanged.
                host.selectSubtitleTrack(item.getItemId() - 2);
                // Returning true marks every click as handled.
                return true;
            }
            case 1: {
                host.selectVideoTrack(item.getItemId() - 1);
                return true;
            }
            case 0: {
                host.selectAudioTrack(item.getItemId());
                return true;
            }
        }
    }
}
