package unnamed;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Watches the off-screen surface that SurfaceAttachTask2 adds to an AspectVideoLayout for a
 * decoder handoff. Only the handoff of the layout's current generation acts: once the surface
 * exists it goes to the decoder (onSurface); when it goes away first, the transaction (onGone)
 * runs so the decoder stops waiting for it.
 */
public final class HandoffCallback implements SurfaceHolder.Callback {
    public final int generation;
    public final AspectVideoLayout container;
    public final SurfaceView view;
    public final Runnable onGone;
    public final Callback onSurface;

    public HandoffCallback(int generation, AspectVideoLayout container, SurfaceView view, Runnable onGone, Callback onSurface) {
        this.generation = generation;
        this.container = container;
        this.view = view;
        this.onGone = onGone;
        this.onSurface = onSurface;
    }

    private boolean isCurrent() {
        return container.handoffGeneration == generation && container.handoffView == view;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (isCurrent()) {
            onSurface.invoke(holder.getSurface());
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.getClass();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (isCurrent()) {
            onGone.run();
        }
    }
}
