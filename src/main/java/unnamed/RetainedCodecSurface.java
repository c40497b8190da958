package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * The stand-in output that a retained codec is moved to while it waits idle in the codec pool:
 * a surface and the texture behind it, both released with the codec. Both are null when the
 * codec was retained without one.
 */
public final class RetainedCodecSurface {
    public final Surface surface;
    public final SurfaceTexture texture;

    public RetainedCodecSurface(Surface surface, SurfaceTexture texture) {
        this.surface = surface;
        this.texture = texture;
    }
}
