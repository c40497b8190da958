/*
 * Kind 0 checks that the player is live, still bound to this view and without a ready surface. It
 * then either waits for the surface through the player's SurfaceCallback, or marks the surface
 * ready and prepares. Any other kind first calls CodecSessionManager.releasePending(true) and then
 * posts a kind 0 task for the same player and view to App.mainHandler.
 */
package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

import io.dalvitor.App;

/**
 * Attaches the video surface to the player, or re-posts the attach on the main thread.
 */
public final class SurfaceAttachTask implements Runnable {
    public final int kind;
    public final SystemVideoPlayer owner;
    public final AspectVideoLayout videoView;

    public SurfaceAttachTask(SystemVideoPlayer systemVideoPlayer, AspectVideoLayout aspectVideoLayout, int i) {
        this.kind = i;
        this.owner = systemVideoPlayer;
        this.videoView = aspectVideoLayout;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SystemVideoPlayer systemVideoPlayer = this.owner;
                AspectVideoLayout videoView = this.videoView;
                SurfaceCallback cb = systemVideoPlayer.surfaceCallback;
                // A released player, a player moved to another view, or one whose surface is
                // already ready makes the task a no-op, so repeated posts are harmless.
                if (!systemVideoPlayer.released && systemVideoPlayer.videoView == videoView && !systemVideoPlayer.surfaceReady) {
                    SurfaceHolder holder = videoView.getVideo().getHolder();
                    Surface surface = holder.getSurface();
                    if (surface == null || !surface.isValid()) {
                        // Wait for the surface to be created
                        SurfaceHolder surfaceHolder = systemVideoPlayer.surfaceHolder;
                        if (surfaceHolder != null) {
                            surfaceHolder.removeCallback(cb);
                        }
                        systemVideoPlayer.surfaceHolder = holder;
                        holder.addCallback(cb);
                        return;
                    }
                    systemVideoPlayer.surfaceReady = true;
                    videoView.setVotedSurface(null);
                    // prepare runs only when attached. Otherwise the surface stays marked ready
                    // and nothing else happens here.
                    if (systemVideoPlayer.attached) {
                        systemVideoPlayer.prepare();
                        return;
                    }
                    return;
                }
                return;
            default:
                SystemVideoPlayer systemVideoPlayer2 = this.owner;
                AspectVideoLayout aspectVideoLayout = this.videoView;
                CodecSessionManager.INSTANCE.releasePending(true);
                App.mainHandler.post(new SurfaceAttachTask(systemVideoPlayer2, aspectVideoLayout, 0));
                return;
        }
    }
}
