/*
 * Each callback reads BackgroundPlayback.player once into a local, so the null check and the call
 * act on the same player even if the field changes in between; skips go through playChannel with
 * the player's neighbouring channel.
 */
package unnamed;

import android.media.session.MediaSession;

/**
 * The media session's buttons (headset, lock screen, car) during background playback: they act
 * on BackgroundPlayback.player and do nothing while there is none.
 */
public final class SessionCallback extends MediaSession.Callback {

    @Override
    public final void onPlay() {
        PlaybackController player = BackgroundPlayback.player;
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public final void onPause() {
        PlaybackController player = BackgroundPlayback.player;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public final void onStop() {
        // Stop is handled like pause, so the player stays and a later play resumes it.
        onPause();
    }

    @Override
    public final void onSkipToNext() {
        PlaybackController player = BackgroundPlayback.player;
        // Skipping needs a known next channel; otherwise the button is ignored.
        if (player != null && player.nextChannel != null) {
            player.playChannel(player.nextChannel);
        }
    }

    @Override
    public final void onSkipToPrevious() {
        PlaybackController player = BackgroundPlayback.player;
        if (player != null && player.previousChannel != null) {
            player.playChannel(player.previousChannel);
        }
    }
}
