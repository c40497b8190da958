/*
 * Acts as a dialog button listener whose action is fixed at construction by which. The cases close
 * the activity, start the pro flow, request the microphone permission with request code 19785, or
 * tell the playback host that microphone permission was refused. Any value other than 0 to 3 runs
 * the same pro flow as case 1.
 */
package unnamed;

import android.content.DialogInterface;

import io.dalvitor.TvActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int which;

    public final TvActivity activity;

    public DialogClickHandler(TvActivity activity, int i) {
        this.which = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0: {
                Object lock = TvActivity.lock;
                this.activity.finish();
                return;
            }
            case 1: {
                Object lock = TvActivity.lock;
                this.activity.onProClick();
                return;
            }
            case 2: {
                Object lock = TvActivity.lock;
                // Android delivers the outcome to the activity's onRequestPermissionsResult under
                // request code 19785.
                this.activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 19785);
                return;
            }
            case 3: {
                TvActivity tvActivity = this.activity;
                PlaybackController playbackController = tvActivity.host;
                if (playbackController != null) {
                    playbackController.onMicPermissionResult(false);
                    return;
                } else {
                    // host must be assigned before this button can be pressed; otherwise
                    // throwUninitialized reports the missing host.
                    StringUtils3.throwUninitialized("host");
                    throw null;
                }
            }
            default: {
                Object lock = TvActivity.lock;
                this.activity.onProClick();
                return;
            }
        }
    }
}
