/*
 * Dialog button handler: mode 0 asks Android for RECORD_AUDIO, and any other mode reports refusal
 * to the player host.
 */
package unnamed;

import android.content.DialogInterface;

import io.dalvitor.PlayerActivity;

public final class PlayerDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final PlayerActivity activity;

    public PlayerDialogClickListener(PlayerActivity playerActivity, int i) {
        this.mode = i;
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                // The answer comes back through the activity's permission result callback with
                // this request code.
                this.activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 19785);
                return;
            default:
                PlaybackController playbackController = this.activity.playerHost;
                // With no playerHost the refusal is dropped.
                if (playbackController != null) {
                    playbackController.onMicPermissionResult(false);
                    return;
                }
                return;
        }
    }
}
