/*
 * Dismiss listener that clears the activity's openDialog reference when the picker sheet it was
 * built for closes, so the activity stops holding a sheet that is gone.
 */
package unnamed;

import android.content.DialogInterface;

import io.dalvitor.PlayerActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the switch branch in onDismiss; 0 and any other value run the same clearing step.
     */
    public final int variant;
    public final PlayerActivity activity;
    public final GroupChannelPickerSheet dialog;

    public ActivityDismissListener(PlayerActivity playerActivity, GroupChannelPickerSheet channelPickerDialog2, int i) {
        this.variant = i;
        this.activity = playerActivity;
        this.dialog = channelPickerDialog2;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        int i = this.variant;
        GroupChannelPickerSheet channelPickerDialog2 = this.dialog;
        PlayerActivity playerActivity = this.activity;
        switch (i) {
            case 0:
                // The identity check leaves openDialog alone when a different dialog has since
                // replaced this one.
                if (playerActivity.openDialog == channelPickerDialog2) {
                    playerActivity.openDialog = null;
                }
                break;
            default:
                if (playerActivity.openDialog == channelPickerDialog2) {
                    playerActivity.openDialog = null;
                }
                break;
        }
    }
}
