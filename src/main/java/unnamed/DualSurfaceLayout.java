package unnamed;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A video container with two surfaces, the shown one and one being prepared, that DispatchTask6's
 * surface swap works on. Nothing in the app creates one (AspectVideoLayout does the hand-off now).
 */
public abstract class DualSurfaceLayout extends FrameLayout {
    public SurfaceCallback surfaceCallback;
    public SurfaceView activeSurface;
    public SurfaceView pendingSurface;
    public PendingSurfaceCallback pendingCallback;
    public int pendingIndex;
    public boolean forwardCallbacks;
    public boolean active;
    public final ArrayList retiredSurfaces = new ArrayList();

    public DualSurfaceLayout(Context context) {
        super(context);
    }

    /** The surface the video is shown on. */
    public final SurfaceView getVideo() {
        return this.activeSurface;
    }

    /** Lays the surfaces out again after the shown one changed. */
    public abstract void refreshSurfaces();

    public abstract void updateVisibility(boolean dimmed, boolean animate);
}
