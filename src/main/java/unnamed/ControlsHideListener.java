/*
 * Schedules the player controls to auto-hide when a popup menu closes: if the host's fullscreen
 * bar is visible, it posts the host's hideControlsRunnable to run 3000 ms later.
 */
package unnamed;

import android.widget.PopupMenu;

public final class ControlsHideListener implements PopupMenu.OnDismissListener {

    public final PlaybackController host;
    public final int mode;

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        int mode = this.mode;
        PlaybackController controller = this.host;
        // Every case, default included, runs the same check and post, so the outcome does not
        // depend on the mode value.
        switch (mode) {
            case 0:
                // 0 is View.VISIBLE; when the bar is hidden or gone nothing is posted and the
                // controls are left as they are.
                if (controller.fullscreenBar.getVisibility() == 0) {
                    controller.postDelayed(controller.hideControlsRunnable, 3000L);
                }
                return;
            case 1:
                if (controller.fullscreenBar.getVisibility() == 0) {
                    controller.postDelayed(controller.hideControlsRunnable, 3000L);
                }
                return;
            case 2:
                if (controller.fullscreenBar.getVisibility() == 0) {
                    controller.postDelayed(controller.hideControlsRunnable, 3000L);
                }
                return;
            case 3:
                if (controller.fullscreenBar.getVisibility() == 0) {
                    controller.postDelayed(controller.hideControlsRunnable, 3000L);
                }
                return;
            default:
                if (controller.fullscreenBar.getVisibility() == 0) {
                    controller.postDelayed(controller.hideControlsRunnable, 3000L);
                }
                return;
        }
    }

    public ControlsHideListener(PlaybackController host, int mode) {
        this.mode = mode;
        this.host = host;
    }
}
