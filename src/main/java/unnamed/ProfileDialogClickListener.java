/*
 * Dialog click listener for ProfileFormActivity whose behaviour is chosen by the action number
 * given at construction; the index of the clicked button is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import io.dalvitor.ProfileFormActivity;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ProfileFormActivity activity;

    public ProfileDialogClickListener(ProfileFormActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        ProfileFormActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    // Action 0 releases any probeTask session and clears the field, so later
                    // checks see no session.
                    StreamSession streamSession = activity.probeTask;
                    if (streamSession != null) {
                        streamSession.release();
                    }
                    activity.probeTask = null;
                    return;
                }
            default:
                {
                    // Every action number other than 0 opens the rules dialog.
                    int formMode = ProfileFormActivity.formMode;
                    activity.showRulesDialog();
                    return;
                }
        }
    }
}
