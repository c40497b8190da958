package unnamed;

import android.opengl.EGL14;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Runs on a NativeVideoDecoder's render thread for one decoded frame (kind 1): uploads the
 * frame's Y, U and V planes into the next texture set, draws them and presents the frame at
 * renderAt, then hands the output slot back to the decoder.
 */
public final class NativeFrameRenderTask implements Runnable {
    public final NativeVideoDecoder decoder;
    public final int slot;
    public final long renderAt;
    public final long pts;
    public final int kind;

    public NativeFrameRenderTask(NativeVideoDecoder decoder, int slot, long renderAt, long pts, int kind) {
        this.decoder = decoder;
        this.slot = slot;
        this.renderAt = renderAt;
        this.pts = pts;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NativeVideoDecoder nv = this.decoder;
        int slot = this.slot;
        try {
            // Without a surface, or after release, the frame is only handed back.
            if (nv.released || nv.lostSurface || nv.eglSurface.equals(EGL14.EGL_NO_SURFACE)) {
                return;
            }
            long start = System.nanoTime();
            int width = nv.outputWidths[slot];
            int height = nv.outputHeights[slot];
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            // A new size, or a flush, makes both texture sets anew at the frame's size.
            if (!nv.texturesReady || nv.textureWidth != width || nv.textureHeight != height) {
                for (int[] set : nv.framebufferTextures) {
                    if (set[0] != 0) {
                        GLES20.glDeleteTextures(3, set, 0);
                    }
                    set[0] = NativeVideoDecoder.createTexture(width, height);
                    set[1] = NativeVideoDecoder.createTexture(chromaWidth, chromaHeight);
                    set[2] = NativeVideoDecoder.createTexture(chromaWidth, chromaHeight);
                }
                nv.textureWidth = width;
                nv.textureHeight = height;
                nv.texturesReady = true;
            }
            int[] textures = nv.framebufferTextures[nv.textureSetIndex];
            // The planes follow each other: Y (width x height), then U and V (half size each,
            // rounded up).
            ByteBuffer frame = nv.outputBuffers[slot];
            GLES20.glPixelStorei(3317, 1); // GL_UNPACK_ALIGNMENT
            NativeVideoDecoder.uploadPlane(textures[0], width, height, 0, frame);
            NativeVideoDecoder.uploadPlane(textures[1], chromaWidth, chromaHeight, width * height, frame);
            NativeVideoDecoder.uploadPlane(textures[2], chromaWidth, chromaHeight, width * height + chromaWidth * chromaHeight, frame);
            nv.drawFrame(textures);
            nv.renderFrame(this.renderAt);
            nv.textureSetIndex = (nv.textureSetIndex + 1) % nv.framebufferTextures.length;
            nv.uploadNanosTotal += System.nanoTime() - start;
            nv.displayedCount++;
        } finally {
            synchronized (nv.lock) {
                // A flush may have freed the slot meanwhile; only a slot still being rendered is
                // handed back.
                if (nv.outputStates[slot] == 3) {
                    nv.releaseOutputBuffer(slot);
                }
            }
        }
    }
}
