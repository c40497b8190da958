package unnamed;

import android.view.Surface;
import android.view.SurfaceView;

/**
 * The decoder-thread half of a surface swap (DispatchTask6 kind 2): the decoder starts again on
 * the new surface, as PlayerTask3 kind 0 does after a hand-off.
 */
public final class SurfaceSwapTask implements Runnable {
    public final VideoDecoder decoder;
    public final int index;
    public final Surface surface;
    public final RenderTarget target;
    public final DualSurfaceLayout layout;
    public final SurfaceView retired;

    public SurfaceSwapTask(VideoDecoder decoder, int index, Surface surface, RenderTarget target, DualSurfaceLayout layout, SurfaceView retired) {
        this.decoder = decoder;
        this.index = index;
        this.surface = surface;
        this.target = target;
        this.layout = layout;
        this.retired = retired;
    }

    @Override
    public final void run() {
        new PlayerTask3(this.decoder, this.index, 0).run();
    }
}
