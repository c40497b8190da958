/*
 * Sets up the neutral button of an AlertDialog once it appears, so that clicks go to an
 * ActionClickListener2 built from the form activity, the edit text and code 5.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import io.dalvitor.ProfileFormActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;
    public final ProfileFormActivity activity;
    public final PlainPasteEditText listener;

    public DialogShowListener(AlertDialog dialog, ProfileFormActivity activity, PlainPasteEditText listener) {
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int action = ProfileFormActivity.pendingAction;
        // Buttons exist only after show, so this runs in onShow; -3 is BUTTON_NEUTRAL, and its own
        // click listener replaces the default dismiss-on-click.
        Button button = this.dialog.getButton(-3);
        button.setOnClickListener(
                new ActionClickListener2(activity, listener, 5));
    }
}
