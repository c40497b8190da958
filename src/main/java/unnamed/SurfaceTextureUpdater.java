/*
 * Listens for new frames on a SurfaceTexture and posts itself to a handler, so the texture image
 * is updated on that handler's thread. Alongside the texture it keeps EGL display, context and
 * surface fields and a one-element scratch array. The config attribute list is a shared constant
 * of key and value pairs.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

public final class SurfaceTextureUpdater implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    // EGL config attribute list, terminated by EGL_NONE
    public static final int[] configAttribs = {
        12352, 4,
        12324, 8,
        12323, 8,
        12322, 8,
        12321, 8,
        12325, 0,
        12327, 12344,
        12339, 4,
        12344,
    };
    public EGLDisplay display;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public SurfaceTexture texture;
    public final Handler handler;
    public final int[] scratch;

    public SurfaceTextureUpdater(Handler handler) {
        this.handler = handler;
        this.scratch = new int[1];
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Posting instead of updating here moves updateTexImage onto the handler's thread.
        handler.post(this);
    }

    @Override
    public final void run() {
        var st = texture;
        // A frame that arrives before the texture is assigned is skipped.
        if (st == null) return;
        try {
            st.updateTexImage();
        } catch (RuntimeException ignored) {
        }
    }
}
