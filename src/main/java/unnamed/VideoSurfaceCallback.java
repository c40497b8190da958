/*
 * Watches a video SurfaceHolder only to react to teardown: when the surface is destroyed, it calls
 * CodecSessionManager.postFlush. Creation and size changes only null-check the holder.
 */
package unnamed;

import android.view.SurfaceHolder;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        surfaceHolder.getClass();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceHolder.getClass();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceHolder.getClass();

        CodecSessionManager manager = CodecSessionManager.INSTANCE;
        CodecSessionManager.postFlush();
    }
}
