package unnamed;

import android.content.DialogInterface;

import io.dalvitor.PlayerActivity;

/**
 * The "check catch-up" button of the player: opens the profile's form, which tests catch-up forms
 * on the channel playing. DialogClickListener3 of kind 1 under the name the player uses.
 */
public final class CatchupCheckListener implements DialogInterface.OnClickListener {
    public final DialogClickListener3 listener;

    public CatchupCheckListener(PlayerActivity activity, String profileId, int kind) {
        this.listener = new DialogClickListener3(activity, profileId, kind);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.onClick(dialog, which);
    }
}
