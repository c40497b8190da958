package unnamed;

import android.content.DialogInterface;

import io.dalvitor.ProfileFormActivity;

import java.util.List;

/**
 * Picks the server to test from the list: the probe starts on the candidate at the clicked row.
 */
public final class ProfileItemClickListener implements DialogInterface.OnClickListener {
    public final ProfileFormActivity activity;
    public final List candidates;

    public ProfileItemClickListener(ProfileFormActivity activity, List candidates) {
        this.activity = activity;
        this.candidates = candidates;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.startProbe((ProgramGroup) this.candidates.get(which));
    }
}
