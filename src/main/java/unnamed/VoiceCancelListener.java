/*
 * Routes a cancelled consent dialog to the same declined path that VoiceConsentListener takes for
 * any button other than 0.
 */
package unnamed;

import android.content.DialogInterface;

import io.dalvitor.PlayerActivity;

/**
 * Cancelling the player's speech-to-subtitles consent dialog declines, as a refused permission
 * does.
 */
public final class VoiceCancelListener implements DialogInterface.OnCancelListener {
    public final PlayerActivity activity;
    public final int kind;

    public VoiceCancelListener(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no player host there is nothing to tell, so the cancel is dropped.
        PlaybackController host = this.activity.playerHost;
        if (host != null) {
            host.onMicPermissionResult(false);
        }
    }
}
