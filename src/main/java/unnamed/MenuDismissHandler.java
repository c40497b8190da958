package unnamed;

import android.widget.PopupMenu;

/**
 * A player menu closed (kind 0 the subtitle menu, kind 1 the audio track menu): the controls
 * hide again after their usual delay, which was cancelled while the menu was open.
 */
public final class MenuDismissHandler implements PopupMenu.OnDismissListener {
    public final PlaybackController controller;
    public final int kind;

    public MenuDismissHandler(PlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        controller.scheduleHideControls();
    }
}
