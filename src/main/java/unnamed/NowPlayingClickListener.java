package unnamed;

import android.view.View;

/**
 * The click listener of the player's programme strip buttons, chosen by action: the same as
 * NowPlayingButtonListener of that action.
 */
public final class NowPlayingClickListener implements View.OnClickListener {
    public final NowPlayingButtonListener listener;

    public NowPlayingClickListener(NowPlayingView nowPlayingView, int action) {
        this.listener = new NowPlayingButtonListener(nowPlayingView, action);
    }

    @Override
    public final void onClick(View view) {
        this.listener.onClick(view);
    }
}
