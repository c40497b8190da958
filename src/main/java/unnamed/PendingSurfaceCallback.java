package unnamed;

import android.view.SurfaceHolder;

/** The holder callback of a DualSurfaceLayout's surface being prepared. */
public interface PendingSurfaceCallback extends SurfaceHolder.Callback {
}
