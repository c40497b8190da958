/*
 * Sets done and, when both surfaceView and layout are non-null, posts a SurfaceDrawRunnable on
 * App.mainHandler. Mode 0 passes 10 to the runnable and every other mode passes 3. The method
 * always returns Unit.INSTANCE.
 */
package unnamed;

import android.view.SurfaceView;

import io.dalvitor.App;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SurfacePostTask implements Task2 {
    public final int mode;
    public final AtomicBoolean done;
    public final SurfaceView surfaceView;
    public final AspectVideoLayout layout;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // done is set before the null check, so it becomes true even when nothing is
                // posted.
                this.done.set(true);
                if (this.surfaceView != null && this.layout != null) {
                    App.mainHandler.post(new SurfaceDrawRunnable(10, this.layout, this.surfaceView));
                    break;
                }
                break;
            default:
                this.done.set(true);
                if (this.surfaceView != null && this.layout != null) {
                    App.mainHandler.post(new SurfaceDrawRunnable(3, this.layout, this.surfaceView));
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    public SurfacePostTask(AtomicBoolean atomicBoolean, SurfaceView surfaceView, AspectVideoLayout aspectVideoLayout, int i) {
        this.mode = i;
        this.done = atomicBoolean;
        this.surfaceView = surfaceView;
        this.layout = aspectVideoLayout;
    }
}
