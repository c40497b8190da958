package unnamed;

import android.view.SurfaceView;

/**
 * Posted to the main thread when the decoded frame size changes: kind 0 gives the view's surface
 * buffers that size, so frames are not scaled before the view lays them out.
 */
public final class SizeChangedRunnable implements Runnable {
    public final int width;
    public final int height;
    public final int kind;
    public final SurfaceView surfaceView;

    public SizeChangedRunnable(int width, int height, int kind, SurfaceView surfaceView) {
        this.width = width;
        this.height = height;
        this.kind = kind;
        this.surfaceView = surfaceView;
    }

    @Override
    public final void run() {
        surfaceView.getHolder().setFixedSize(width, height);
    }
}
