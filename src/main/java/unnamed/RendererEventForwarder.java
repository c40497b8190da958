/*
 * Relays renderer listener callbacks into a VideoRenderer. A first rendered frame posts a
 * BackgroundJob2, carrying the surface and the current elapsed time, to the event owner's handler
 * and sets renderedFirstFrame. Dropped frames are reported one at a time, and a surface release
 * asks the refresh trigger, if any, to refresh. Frame events are ignored while the renderer has no
 * surface.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

public final class RendererEventForwarder implements RendererListener {
    public final VideoRenderer renderer;

    public RendererEventForwarder(VideoRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onVideoSizeChanged(VideoSize event) {
    }

    @Override
    public final void onFirstFrameRendered() {
        VideoRenderer renderer = this.renderer;
        final Surface surface = renderer.surface;
        if (surface != null) {
            CallbackOwner eventOwner = renderer.eventOwner;
            Handler handler = eventOwner.handler;
            // renderedFirstFrame is still set when there is no handler; only the posting is
            // skipped.
            if (handler != null) {
                long providedTime = SystemClock.elapsedRealtime();

                handler.post(new BackgroundJob2(eventOwner, surface, providedTime, 10));
            }

            renderer.renderedFirstFrame = true;
        }
    }

    @Override
    public final void onFrameDropped() {
        VideoRenderer renderer = this.renderer;
        if (renderer.surface != null) {
            renderer.reportDroppedFrames(0, 1);
        }
    }

    @Override
    public final void onSurfaceReleased() {
        RefreshTrigger refreshTrigger = this.renderer.refreshTrigger;
        if (refreshTrigger != null) {
            refreshTrigger.refresh();
        }
    }

}
