package unnamed;

import android.view.View;

/**
 * The click listener of the player's programme strip buttons, chosen by action: the same as
 * ActionClickListener3 of that action.
 */
public final class NowPlayingClickListener implements View.OnClickListener {
    public final ActionClickListener3 listener;

    public NowPlayingClickListener(NowPlayingView nowPlayingView, int action) {
        this.listener = new ActionClickListener3(nowPlayingView, action);
    }

    @Override
    public final void onClick(View view) {
        this.listener.onClick(view);
    }
}
