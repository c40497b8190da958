package io.dalvitor;

import unnamed.Callback;
import unnamed.StringUtils3;
import unnamed.Unit;

/**
 * Gets whether the programme title is followed (a non-zero int) and shows it on the follow
 * button, as long as the player still shows that title. Kind 0 follows a follow or unfollow, kind
 * 1 a change of the followed list, kind 2 a new programme on screen.
 */
public class ProgramFetchTask implements Callback {
    public final PlayerActivity activity;
    public final String key;
    public final int kind;

    public ProgramFetchTask(PlayerActivity activity, String key, int kind) {
        this.activity = activity;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        PlayerActivity activity = this.activity;
        if (StringUtils3.areEqual(this.key, activity.currentInfoKey)) {
            activity.infoShown = ((Integer) arg).intValue() != 0;
            activity.nowBar.updateFollow(true, activity.infoShown);
        }
        return Unit.INSTANCE;
    }
}
