package unnamed;

import android.media.MediaPlayer;

/** Errors of SystemVideoPlayer's MediaPlayer: the current player falls back, with what/extra. */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final SystemVideoPlayer player;

    public ErrorListener(SystemVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        SystemVideoPlayer player = this.player;
        // Errors of a player that was replaced or given up are ignored, as its other events are.
        if (mediaPlayer == player.mediaPlayer && !player.abandoned) {
            player.fallbackToDirect(what + "/" + extra);
        }
        // Handled here, so MediaPlayer does not go on to report completion.
        return true;
    }
}
