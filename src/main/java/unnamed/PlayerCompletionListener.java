/*
 * Turns a MediaPlayer completion into a StopEvent sent to the owning SystemVideoPlayer's listener.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SystemVideoPlayer owner;

    public PlayerCompletionListener(SystemVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        SystemVideoPlayer owner = this.owner;
        // Ignores completions from any player other than owner.mediaPlayer, and any that arrive
        // after release or while rendering is set. A null listener also drops the event.
        if (mediaPlayer == owner.mediaPlayer && !owner.released && !owner.rendering) {
            Callback stateListener = owner.listener;
            if (stateListener != null) {
                stateListener.invoke(new StopEvent("服务器断开了连接"));
            }
        }
    }
}
