/*
 * Attaches a SurfaceView to a player's layout in two steps. Kind 0 releases pending codec sessions
 * on the calling thread, then posts a kind 1 copy to the main handler. Any other kind calls
 * attachSurface. A task started with kind 0 therefore attaches on the main thread, after the
 * release.
 */
package unnamed;

import android.view.SurfaceView;
import android.widget.FrameLayout;

import io.dalvitor.App;

public final class DelayedSurfaceAttach
implements Runnable {
    public final int kind;
    public final ExoMediaPlayer owner;
    public final FrameLayout layout;
    public final SurfaceView view;

    public DelayedSurfaceAttach(ExoMediaPlayer exoMediaPlayer, FrameLayout frameLayout, SurfaceView surfaceView, int n) {
        this.kind = n;
        this.owner = exoMediaPlayer;
        this.layout = frameLayout;
        this.view = surfaceView;
    }

    @Override
    public final void run() {
        int n = this.kind;
        SurfaceView surfaceView = this.view;
        FrameLayout frameLayout = this.layout;
        ExoMediaPlayer exoMediaPlayer = this.owner;
        switch (n) {
            default: {
                // The layout must be an AspectVideoLayout, or the cast throws ClassCastException.
                exoMediaPlayer.attachSurface((AspectVideoLayout)frameLayout, surfaceView);
                return;
            }
            case 0: 
        }
        CodecSessionManager instance = CodecSessionManager.INSTANCE;
        CodecSessionManager.releasePending(true);
        App.mainHandler.post(new DelayedSurfaceAttach(exoMediaPlayer, frameLayout, surfaceView, 1));
    }
}
