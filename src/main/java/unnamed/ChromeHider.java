package unnamed;

import io.dalvitor.PlayerActivity;

/**
 * The player screen's posted tasks. Kind 0 keeps the now-playing bar current while a VOD replay
 * plays outside full screen, once a second; kind 1 shows the player's controls the first time the
 * screen goes full screen, so the user sees what is there.
 */
public final class ChromeHider implements Runnable {
    public final PlayerActivity activity;
    public final int kind;

    public ChromeHider(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        if (this.kind == 0) {
            activity.content.removeCallbacks(this);
            if (activity.isReplayPlaying()) {
                activity.refreshNowPlaying();
                activity.content.postDelayed(this, 1000L);
            }
        } else if (activity.playerHost != null) {
            activity.playerHost.showControlsRow();
        }
    }
}
