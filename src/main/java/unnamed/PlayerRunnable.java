package unnamed;

import android.media.MediaPlayer;

/**
 * A delayed step of SystemVideoPlayer, chosen by kind: 0 prepares once the surface is there, 1
 * gives up on the current way of playing after no first frame came in time, 2 polls for the first
 * frame on devices that never report rendering start, 3 restarts a player that was given up.
 */
public final class PlayerRunnable implements Runnable {
    public final SystemVideoPlayer player;
    public final int kind;

    public PlayerRunnable(SystemVideoPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SystemVideoPlayer player = this.player;
        switch (this.kind) {
            case 0:
                player.prepare();
                return;
            case 1:
                player.fallbackToDirect(Localizer.format("超时", new Object[0]));
                return;
            case 3:
                // The new MediaPlayer's events count again.
                player.abandoned = false;
                player.resetPlayer();
                return;
            default: {
                // A position that has moved on means frames are being shown.
                MediaPlayer mediaPlayer = player.mediaPlayer;
                int position;
                try {
                    position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
                } catch (Throwable e) {
                    position = 0;
                }
                if (position > 0) {
                    player.onFirstFrame();
                } else {
                    player.scheduleFirstFrameCheck();
                }
                return;
            }
        }
    }
}
