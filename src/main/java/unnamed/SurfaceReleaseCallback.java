package unnamed;

import android.view.SurfaceView;

/** SurfaceDrawRunnable under the name the channel teardown gives the codec release to run after it. */
public final class SurfaceReleaseCallback extends SurfaceDrawRunnable {
    public SurfaceReleaseCallback(int action, AspectVideoLayout renderer, SurfaceView surface) {
        super(action, renderer, surface);
    }
}
