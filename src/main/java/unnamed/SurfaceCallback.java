package unnamed;

import android.view.SurfaceHolder;

/**
 * Waits on the system player's video surface: once it exists, the attach (SurfaceAttachTask
 * kind 0) runs again and starts playback if it was asked for; when it goes away the player no
 * longer counts it as ready.
 */
public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final SystemVideoPlayer owner;
    public final int kind;

    public SurfaceCallback(SystemVideoPlayer owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        SystemVideoPlayer player = this.owner;
        if (!player.released && player.videoView != null) {
            new SurfaceAttachTask(player, player.videoView, 0).run();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.getClass();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        owner.surfaceReady = false;
    }
}
