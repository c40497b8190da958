/*
 * Cleans up after a dialog is dismissed. When built with an InfoDialog, it stops that dialog's
 * background work; otherwise it clears the TvActivity's dialog state.
 */
package unnamed;

import android.content.DialogInterface;

import io.dalvitor.TvActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final TvActivity activity;
    public final InfoDialog dialog;

    public DismissListener(TvActivity tvActivity, int i) {
        this.kind = i;
        this.activity = tvActivity;
        this.dialog = null;
    }

    /**
     * For the info dialogs: kind 0 stops the refresh of a PlaybackInfoDialog, any other kind stops
     * a LineSelectDialog listening for line latencies.
     */
    public DismissListener(int i, InfoDialog infoDialog) {
        this.kind = i;
        this.activity = null;
        this.dialog = infoDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        TvActivity tvActivity = this.activity;
        InfoDialog infoDialog = this.dialog;
        // The dialog path takes precedence, and its constructor leaves activity null.
        if (infoDialog != null) {
            if (i == 0) {
                PlaybackInfoDialog playbackInfoDialog = (PlaybackInfoDialog) infoDialog;
                playbackInfoDialog.contentLayout.removeCallbacks(playbackInfoDialog.refreshTimer);
            } else {
                StreamFetchManager.listeners.remove(((LineSelectDialog) infoDialog).observer);
            }
            return;
        }
        switch (i) {
            case 0:
                // Kind 0 only forgets the active dialog.
                tvActivity.activeDialog = null;
                break;
            default:
                // Other kinds cancel a pending sortMode callback and clear it and errorDialog
                // before scheduleReminder, so a new reminder starts from clean state.
                ReminderDialogState countdownDismisser = tvActivity.sortMode;
                if (countdownDismisser != null) {
                    tvActivity.handler.removeCallbacks(countdownDismisser);
                }
                tvActivity.sortMode = null;
                tvActivity.errorDialog = null;
                tvActivity.scheduleReminder();
                break;
        }
    }
}
