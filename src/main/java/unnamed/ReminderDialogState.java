/*
 * Drives a reminder dialog one tick per second through the activity's handler, stopping silently
 * once the dialog is gone or the activity is finishing or destroyed. Without countdown it simply
 * dismisses the dialog on its first run. With countdown it decrements the activity's shared
 * rowCount and relabels the positive button with the remaining seconds. At zero it dismisses the
 * dialog and invokes onFinished.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.TextView;

import io.dalvitor.TvActivity;

public final class ReminderDialogState implements Runnable {
    public final AlertDialog dialog;
    public final TvActivity activity;
    public final boolean countdown;
    public final ChannelAction onFinished;

    public ReminderDialogState(AlertDialog dialog, TvActivity activity, boolean countdown, ChannelAction onFinished) {
        this.dialog = dialog;
        this.activity = activity;
        this.countdown = countdown;
        this.onFinished = onFinished;
    }

    @Override
    public final void run() {
        AlertDialog dialog = this.dialog;
        if (!dialog.isShowing()) return;
        TvActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (!countdown) {
            dialog.dismiss();
            return;
        }
        // The counter lives on the activity, not here. Starting at 3, runs show 2, then 1, then
        // dismiss and fire onFinished on the third run.
        activity.rowCount--;
        int remaining = activity.rowCount;
        if (remaining <= 0) {
            dialog.dismiss();
            onFinished.invoke();
            return;
        }
        // -1 is the dialog's positive button; it may be absent, hence the null check.
        TextView button = dialog.getButton(-1);
        if (button != null) {
            button.setText(Localizer.format("切换（{0}）", new Object[]{Integer.valueOf(remaining)}));
        }
        activity.handler.postDelayed(this, 1000L);
    }
}
