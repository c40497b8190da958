package unnamed;

import android.content.DialogInterface;

import io.dalvitor.PlayerActivity;

/**
 * The buttons of the player's speech-to-subtitles consent dialog: which 0 asks for the microphone,
 * any other which declines, as a refused permission does.
 */
public final class VoiceConsentListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final int which;

    public VoiceConsentListener(PlayerActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        if (this.which == 0) {
            // The result arrives in onRequestPermissionsResult under this request code.
            this.activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 19785);
            return;
        }
        PlaybackController host = this.activity.playerHost;
        if (host != null) {
            host.onMicPermissionResult(false);
        }
    }
}
