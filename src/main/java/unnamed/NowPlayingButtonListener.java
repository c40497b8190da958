/*
 * Routes a click on a NowPlayingView button to the callback field of that view that matches the
 * listener's action code. The callback is read from the view at click time, not when the listener
 * is built, so setting or clearing a field on the view later changes what an existing listener
 * does without making a new one.
 */
package unnamed;

import android.view.View;

/**
 * One listener class serves six NowPlayingView buttons, chosen by action. If the matching callback
 * is unset, the click does nothing.
 */
public final class NowPlayingButtonListener implements View.OnClickListener {
    /**
     * Fixed at construction; codes 0 to 4 pick a named callback, and every other value, negative
     * ones included, falls to liveSource.
     */
    public final int action;
    public final NowPlayingView owner;

    public NowPlayingButtonListener(NowPlayingView nowPlayingView, int i) {
        this.action = i;
        this.owner = nowPlayingView;
    }

    @Override
    public final void onClick(View view) {
        // 0 replaySchedule, 1 replaySource, 2 liveProgram, 3 replayProgram, 4 liveSchedule, any
        // other value liveSource.
        switch (this.action) {
            case 0:
                // Reading the field into a local once means the null check and the call use the
                // same reference, even if the field is reassigned meanwhile.
                PlayerAction playerAction = this.owner.replaySchedule;
                if (playerAction != null) {
                    playerAction.invoke();
                    return;
                }
                // A missing callback ends the click here, with no fallback to another action.
                return;
            case 1:
                PlayerAction playerAction2 = this.owner.replaySource;
                if (playerAction2 != null) {
                    playerAction2.invoke();
                    return;
                }
                return;
            case 2:
                // The program dispatchers get the clicked view; the other actions take no
                // argument.
                PlayerActionDispatcher playerActionDispatcher = this.owner.liveProgram;
                if (playerActionDispatcher != null) {
                    playerActionDispatcher.invoke(view);
                    return;
                }
                return;
            case 3:
                PlayerActionDispatcher playerActionDispatcher2 = this.owner.replayProgram;
                if (playerActionDispatcher2 != null) {
                    playerActionDispatcher2.invoke(view);
                    return;
                }
                return;
            case 4:
                PlayerAction playerAction3 = this.owner.liveSchedule;
                if (playerAction3 != null) {
                    playerAction3.invoke();
                    return;
                }
                return;
            default:
                PlayerAction playerAction4 = this.owner.liveSource;
                if (playerAction4 != null) {
                    playerAction4.invoke();
                    return;
                }
                return;
        }
    }
}
