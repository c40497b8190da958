package unnamed;

import android.content.DialogInterface;

import io.dalvitor.TvActivity;

/**
 * Kind 0 only clears activeDialog. Any other kind tears down the error dialog state and then
 * schedules the reminder.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final TvActivity activity;

    public DismissListener(TvActivity tvActivity, int i) {
        this.kind = i;
        this.activity = tvActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        TvActivity tvActivity = this.activity;
        switch (i) {
            case 0:
                tvActivity.activeDialog = null;
                break;
            default:
                ReminderDialogState countdownDismisser = tvActivity.sortMode;
                if (countdownDismisser != null) {
                    // The countdown is cancelled before its reference is dropped, so it cannot
                    // fire after the dialog is dismissed.
                    tvActivity.handler.removeCallbacks(countdownDismisser);
                }
                tvActivity.sortMode = null;
                tvActivity.errorDialog = null;
                tvActivity.scheduleReminder();
                break;
        }
    }
}
