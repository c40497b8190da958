/*
 * Each instance runs one step of a NativeVideoDecoder's lifecycle, reading and writing the
 * decoder's fields directly. Native setup chooses between an H.264 handle, primed with the
 * stream's extra data, and a session handle for other streams. The EGL step creates a context and
 * window surface on the decoder's surface, then compiles a YUV-to-RGB display program and two
 * deinterlacing programs, one for luma and one for both chroma planes. Setup failures set
 * lostSurface and report an error or post a hint. Teardown cancels a pending retry, frees the
 * native handle and quits the decode thread.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLES30;

import io.dalvitor.Native;

import java.util.Arrays;

/**
 * Runs one step chosen by kind: 0 builds the native decoder, 1 sets up EGL and the three shader
 * programs, 2 tears down, 3 and 4 enter decodeLoop, and any other kind clears texturesReady.
 */
public final class VideoDecoderTask implements Runnable {
    public final int kind;
    public final NativeVideoDecoder videoView;

    public VideoDecoderTask(NativeVideoDecoder nv, int i) { this.kind = i; this.videoView = nv; }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NativeVideoDecoder nv = this.videoView;
                if (nv.released) {
                    return;
                }
                if (nv.h264) {
                    // The thread count is the core count clamped to 1..2, so an eight-core device
                    // asks for 2 and a single-core one for 1; nv.mode is passed alongside it. A
                    // zero handle means creation failed.
                    nv.nativeHandle = Native.packPair(MathUtil.clamp(Runtime.getRuntime().availableProcessors(), 1, 2), nv.mode);
                    if (nv.nativeHandle == 0) {
                        NativeVideoDecoder.reportError(nv, "H.264 软解建不起来");
                        return;
                    }
                    byte[] extra = nv.extraData;
                    // Missing or empty extra data counts as success and leaves the handle open.
                    // Otherwise submitBytes must return a positive value. On anything else the
                    // handle is finished and zeroed before the error is reported, so no
                    // half-primed handle is kept.
                    if (extra == null || extra.length == 0 || Native.submitBytes(nv.nativeHandle, extra) > 0) {
                        return;
                    }
                    Native.finishHandle(nv.nativeHandle);
                    nv.nativeHandle = 0;
                    NativeVideoDecoder.reportError(nv, "H.264 软解不支持该码流格式");
                    return;
                }
                // Other streams take their handle from readSessionId; zero again means failure.
                nv.nativeHandle = Native.readSessionId();
                if (nv.nativeHandle == 0) {
                    NativeVideoDecoder.reportError(nv, "MPEG-2 解码器建不起来");
                    return;
                }
                return;
            case 1:
                NativeVideoDecoder nv2 = this.videoView;
                if (nv2.released) {
                    return;
                }
                String name = nv2.name;
                nv2.eglDisplay = EGL14.eglGetDisplay(0);
                EGLDisplay display = nv2.eglDisplay;
                EGLDisplay noDisplay = EGL14.EGL_NO_DISPLAY;
                noDisplay.getClass();
                // Each failed EGL or shader step below is handled the same way: set lostSurface,
                // set the static NativeVideoDecoder.enabled only for H.264, and report an error
                // whose text depends on h264.
                if (display.equals(noDisplay)) {
                    nv2.lostSurface = true;
                    if (nv2.h264) {
                        NativeVideoDecoder.enabled = true;
                    }
                    NativeVideoDecoder.reportError(nv2, nv2.h264 ? "本机 GPU 不支持 OpenGL ES 3，无法去隔行" : "本机 GPU 不支持 OpenGL ES 3，无法显示 MPEG-2 画面");
                    return;
                }
                int[] version = new int[2];
                // eglInitialize writes the major version into version[0] and the minor into
                // version[1]; the verbose log at the end of setup prints them.
                if (!EGL14.eglInitialize(nv2.eglDisplay, version, 0, version, 1)) {
                    nv2.lostSurface = true;
                    if (nv2.h264) {
                        NativeVideoDecoder.enabled = true;
                    }
                    NativeVideoDecoder.reportError(nv2, nv2.h264 ? "本机 GPU 不支持 OpenGL ES 3，无法去隔行" : "本机 GPU 不支持 OpenGL ES 3，无法显示 MPEG-2 画面");
                    return;
                }
                int[] configAttrs = {12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 64, 12339, 4, 12344};
                EGLConfig[] configs = new EGLConfig[1];
                int[] numConfig = new int[1];
                // Only one config is requested. A call that succeeds but matches none leaves
                // numConfig[0] at 0 and is treated as a failure.
                if (!EGL14.eglChooseConfig(nv2.eglDisplay, configAttrs, 0, configs, 0, 1, numConfig, 0) || numConfig[0] < 1) {
                    nv2.lostSurface = true;
                    if (nv2.h264) {
                        NativeVideoDecoder.enabled = true;
                    }
                    NativeVideoDecoder.reportError(nv2, nv2.h264 ? "本机 GPU 不支持 OpenGL ES 3，无法去隔行" : "本机 GPU 不支持 OpenGL ES 3，无法显示 MPEG-2 画面");
                    return;
                }
                EGLDisplay display2 = nv2.eglDisplay;
                EGLConfig config = configs[0];
                EGLContext noContext = EGL14.EGL_NO_CONTEXT;
                EGLContext context = EGL14.eglCreateContext(display2, config, noContext, new int[]{12440, 3, 12344}, 0);
                // getClass() makes a null return from eglCreateContext fail here with a
                // NullPointerException instead of being stored in eglContext.
                context.getClass();
                nv2.eglContext = context;
                noContext = EGL14.EGL_NO_CONTEXT;
                noContext.getClass();
                if (nv2.eglContext.equals(noContext)) {
                    nv2.lostSurface = true;
                    if (nv2.h264) {
                        NativeVideoDecoder.enabled = true;
                    }
                    NativeVideoDecoder.reportError(nv2, nv2.h264 ? "本机 GPU 不支持 OpenGL ES 3，无法去隔行" : "本机 GPU 不支持 OpenGL ES 3，无法显示 MPEG-2 画面");
                    return;
                }
                EGLSurface surface;
                try {
                    Object unwrapped = EGL14.eglCreateWindowSurface(nv2.eglDisplay, configs[0], nv2.surface, new int[]{12344}, 0);
                    // An Failure or a thrown exception both end up as EGL_NO_SURFACE, so the
                    // single check below covers every failure.
                    surface = (EGLSurface) (unwrapped instanceof Failure ? null : unwrapped);
                } catch (Throwable e) {
                    surface = null;
                }

                if (surface == null) {
                    surface = EGL14.EGL_NO_SURFACE;
                }
                nv2.eglSurface = surface;
                // A missing window surface is logged with the EGL error code in hex when verbose
                // logging is on. It then falls through to the recoverable path at the end of this
                // case rather than to reportError.
                if (nv2.eglSurface.equals(EGL14.EGL_NO_SURFACE)) {
                    if (DebugLog.verboseEnabled) {
                        DebugLog.log(String.format(name.concat("：EGL 表面建不起来 0x%x"), Arrays.copyOf(new Object[]{EGL14.eglGetError()}, 1)));
                    }
                } else if (EGL14.eglMakeCurrent(nv2.eglDisplay, nv2.eglSurface, nv2.eglSurface, nv2.eglContext)) {
                    // The display program samples three planes and converts them to RGB. In
                    // limited range, luma expands as (y - 16/255) * 255/219, so 16/255 maps to 0
                    // and 235/255 to 1. Chroma is centred at 128/255 and scaled by 255/224. bt709
                    // selects BT.709 coefficients; otherwise BT.601 ones are used.
                    Integer pixelProgram = nv2.createProgram("precision highp float;\nin vec2 uv;\nout vec4 o;\nuniform sampler2D ty;\nuniform sampler2D tu;\nuniform sampler2D tv;\nuniform int bt709;\nuniform int fullRange;\nvoid main() {\n    float yr = texture(ty, uv).r;\n    float ur = texture(tu, uv).r;\n    float vr = texture(tv, uv).r;\n    float y = fullRange != 0 ? yr : (yr - 16.0 / 255.0) * (255.0 / 219.0);\n    float u = fullRange != 0 ? (ur - 128.0 / 255.0) : (ur - 128.0 / 255.0) * (255.0 / 224.0);\n    float v = fullRange != 0 ? (vr - 128.0 / 255.0) : (vr - 128.0 / 255.0) * (255.0 / 224.0);\n    vec3 rgb = bt709 != 0\n        ? vec3(y + 1.5748 * v, y - 0.18733 * u - 0.46813 * v, y + 1.8556 * u)\n        : vec3(y + 1.402 * v, y - 0.344136 * u - 0.714136 * v, y + 1.772 * u);\n    o = vec4(clamp(rgb, 0.0, 1.0), 1.0);\n}\n");
                    // createProgram signals a compile or link failure by returning null.
                    if (pixelProgram == null) {
                        nv2.lostSurface = true;
                        if (nv2.h264) {
                            NativeVideoDecoder.enabled = true;
                        }
                        NativeVideoDecoder.reportError(nv2, nv2.h264 ? "本机 GPU 不支持 OpenGL ES 3，无法去隔行" : "本机 GPU 不支持 OpenGL ES 3，无法显示 MPEG-2 画面");
                        return;
                    }
                    nv2.program = pixelProgram;
                    // Rows whose parity equals mode & 1 are copied from the current frame (cy);
                    // the others are rebuilt. Edge rows mirror, so at y = 0 the row above is row
                    // 1. The shader scores vertical and both diagonal directions by summing three
                    // pixel-pair differences and averages along the lowest-scoring one. It stops
                    // there if mode & 2 is set. Otherwise it clamps that value to the temporal
                    // average d, plus or minus a spread taken from frame and neighbour-row
                    // differences; the average uses the previous frame py only when mode & 4 is
                    // set.
                    Integer intraProgram = nv2.createProgram("precision highp float;\nprecision highp int;\nprecision highp sampler2D;\n#ifdef CHROMA\nuniform sampler2D pu;\nuniform sampler2D pv;\nuniform sampler2D cu;\nuniform sampler2D cv;\n#define T vec2\nT fc(int x, int y) { ivec2 q = ivec2(x, y); return vec2(texelFetch(cu, q, 0).r, texelFetch(cv, q, 0).r); }\nT fp(int x, int y) { ivec2 q = ivec2(x, y); return vec2(texelFetch(pu, q, 0).r, texelFetch(pv, q, 0).r); }\nfloat total(vec2 v) { return v.x + v.y; }\nlayout(location = 0) out vec4 o0;\nlayout(location = 1) out vec4 o1;\nvoid put(vec2 v) { o0 = vec4(v.x); o1 = vec4(v.y); }\n#else\nuniform sampler2D py;\nuniform sampler2D cy;\n#define T float\nT fc(int x, int y) { return texelFetch(cy, ivec2(x, y), 0).r; }\nT fp(int x, int y) { return texelFetch(py, ivec2(x, y), 0).r; }\nfloat total(float v) { return v; }\nlayout(location = 0) out vec4 o0;\nvoid put(float v) { o0 = vec4(v); }\n#endif\nuniform int mode;\nuniform ivec2 size;\nT fa(int x, int y) { return (mode & 4) != 0 ? fp(x, y) : fc(x, y); }\nvoid main() {\n    int x = int(gl_FragCoord.x);\n    int y = int(gl_FragCoord.y);\n    int w = size.x;\n    int h = size.y;\n    if ((y & 1) == (mode & 1)) { put(fc(x, y)); return; }\n    int ym = y > 0 ? y - 1 : y + 1;\n    int yp = y + 1 < h ? y + 1 : y - 1;\n    int ym2 = y > 1 ? y - 2 : y;\n    int yp2 = y + 2 < h ? y + 2 : y;\n    int xl = max(x - 1, 0);\n    int xr = min(x + 1, w - 1);\n    T c = fc(x, ym);\n    T e = fc(x, yp);\n    float best = total(abs(fc(xl, ym) - fc(xl, yp)) + abs(c - e) + abs(fc(xr, ym) - fc(xr, yp)));\n    T spatial = (c + e) * 0.5;\n    for (int j = -1; j <= 1; j += 2) {\n        int x0 = clamp(x + j, 0, w - 1);\n        int x1 = clamp(x - j, 0, w - 1);\n        int x0l = clamp(x + j - 1, 0, w - 1);\n        int x1l = clamp(x - j - 1, 0, w - 1);\n        int x0r = clamp(x + j + 1, 0, w - 1);\n        int x1r = clamp(x - j + 1, 0, w - 1);\n        float s = total(abs(fc(x0l, ym) - fc(x1l, yp)) + abs(fc(x0, ym) - fc(x1, yp)) + abs(fc(x0r, ym) - fc(x1r, yp)));\n        if (s < best) {\n            best = s;\n            spatial = (fc(x0, ym) + fc(x1, yp)) * 0.5;\n        }\n    }\n    if ((mode & 2) != 0) { put(spatial); return; }\n    T pa = fa(x, y);\n    T pb = fc(x, y);\n    T d = (pa + pb) * 0.5;\n    T diff = max(abs(pa - pb) * 0.5, (abs(fp(x, ym) - c) + abs(fp(x, yp) - e)) * 0.5);\n    T b2 = (fa(x, ym2) + fc(x, ym2)) * 0.5;\n    T f2 = (fa(x, yp2) + fc(x, yp2)) * 0.5;\n    T hi = max(max(d - e, d - c), min(b2 - c, f2 - e));\n    T lo = min(min(d - e, d - c), max(b2 - c, f2 - e));\n    diff = max(diff, max(lo, -hi));\n    put(clamp(spatial, d - diff, d + diff));\n}\n");
                    if (intraProgram == null) {
                        nv2.lostSurface = true;
                        if (nv2.h264) {
                            NativeVideoDecoder.enabled = true;
                        }
                        NativeVideoDecoder.reportError(nv2, nv2.h264 ? "本机 GPU 不支持 OpenGL ES 3，无法去隔行" : "本机 GPU 不支持 OpenGL ES 3，无法显示 MPEG-2 画面");
                        return;
                    }
                    nv2.fieldProgram = intraProgram;
                    // This is the same source with CHROMA defined first, so T becomes vec2 and
                    // both chroma planes are processed in one pass. U is written to output
                    // location 0 and v to location 1, and total() adds both channels when scoring
                    // directions.
                    Integer chromaProgram = nv2.createProgram("#define CHROMA\nprecision highp float;\nprecision highp int;\nprecision highp sampler2D;\n#ifdef CHROMA\nuniform sampler2D pu;\nuniform sampler2D pv;\nuniform sampler2D cu;\nuniform sampler2D cv;\n#define T vec2\nT fc(int x, int y) { ivec2 q = ivec2(x, y); return vec2(texelFetch(cu, q, 0).r, texelFetch(cv, q, 0).r); }\nT fp(int x, int y) { ivec2 q = ivec2(x, y); return vec2(texelFetch(pu, q, 0).r, texelFetch(pv, q, 0).r); }\nfloat total(vec2 v) { return v.x + v.y; }\nlayout(location = 0) out vec4 o0;\nlayout(location = 1) out vec4 o1;\nvoid put(vec2 v) { o0 = vec4(v.x); o1 = vec4(v.y); }\n#else\nuniform sampler2D py;\nuniform sampler2D cy;\n#define T float\nT fc(int x, int y) { return texelFetch(cy, ivec2(x, y), 0).r; }\nT fp(int x, int y) { return texelFetch(py, ivec2(x, y), 0).r; }\nfloat total(float v) { return v; }\nlayout(location = 0) out vec4 o0;\nvoid put(float v) { o0 = vec4(v); }\n#endif\nuniform int mode;\nuniform ivec2 size;\nT fa(int x, int y) { return (mode & 4) != 0 ? fp(x, y) : fc(x, y); }\nvoid main() {\n    int x = int(gl_FragCoord.x);\n    int y = int(gl_FragCoord.y);\n    int w = size.x;\n    int h = size.y;\n    if ((y & 1) == (mode & 1)) { put(fc(x, y)); return; }\n    int ym = y > 0 ? y - 1 : y + 1;\n    int yp = y + 1 < h ? y + 1 : y - 1;\n    int ym2 = y > 1 ? y - 2 : y;\n    int yp2 = y + 2 < h ? y + 2 : y;\n    int xl = max(x - 1, 0);\n    int xr = min(x + 1, w - 1);\n    T c = fc(x, ym);\n    T e = fc(x, yp);\n    float best = total(abs(fc(xl, ym) - fc(xl, yp)) + abs(c - e) + abs(fc(xr, ym) - fc(xr, yp)));\n    T spatial = (c + e) * 0.5;\n    for (int j = -1; j <= 1; j += 2) {\n        int x0 = clamp(x + j, 0, w - 1);\n        int x1 = clamp(x - j, 0, w - 1);\n        int x0l = clamp(x + j - 1, 0, w - 1);\n        int x1l = clamp(x - j - 1, 0, w - 1);\n        int x0r = clamp(x + j + 1, 0, w - 1);\n        int x1r = clamp(x - j + 1, 0, w - 1);\n        float s = total(abs(fc(x0l, ym) - fc(x1l, yp)) + abs(fc(x0, ym) - fc(x1, yp)) + abs(fc(x0r, ym) - fc(x1r, yp)));\n        if (s < best) {\n            best = s;\n            spatial = (fc(x0, ym) + fc(x1, yp)) * 0.5;\n        }\n    }\n    if ((mode & 2) != 0) { put(spatial); return; }\n    T pa = fa(x, y);\n    T pb = fc(x, y);\n    T d = (pa + pb) * 0.5;\n    T diff = max(abs(pa - pb) * 0.5, (abs(fp(x, ym) - c) + abs(fp(x, yp) - e)) * 0.5);\n    T b2 = (fa(x, ym2) + fc(x, ym2)) * 0.5;\n    T f2 = (fa(x, yp2) + fc(x, yp2)) * 0.5;\n    T hi = max(max(d - e, d - c), min(b2 - c, f2 - e));\n    T lo = min(min(d - e, d - c), max(b2 - c, f2 - e));\n    diff = max(diff, max(lo, -hi));\n    put(clamp(spatial, d - diff, d + diff));\n}\n");
                    if (chromaProgram == null) {
                        nv2.lostSurface = true;
                        if (nv2.h264) {
                            NativeVideoDecoder.enabled = true;
                        }
                        NativeVideoDecoder.reportError(nv2, nv2.h264 ? "本机 GPU 不支持 OpenGL ES 3，无法去隔行" : "本机 GPU 不支持 OpenGL ES 3，无法显示 MPEG-2 画面");
                        return;
                    }
                    nv2.deinterlaceProgram = chromaProgram;
                    // Any code indexing these arrays depends on the order of each lookup. A
                    // uniform the compiler removed reports -1, which GL ignores when it is set.
                    nv2.uniformLocations = new int[]{GLES20.glGetUniformLocation(nv2.program, "ty"), GLES20.glGetUniformLocation(nv2.program, "tu"), GLES20.glGetUniformLocation(nv2.program, "tv"), GLES20.glGetUniformLocation(nv2.program, "bt709"), GLES20.glGetUniformLocation(nv2.program, "fullRange")};
                    nv2.fieldUniforms = new int[]{GLES20.glGetUniformLocation(nv2.fieldProgram, "py"), GLES20.glGetUniformLocation(nv2.fieldProgram, "cy"), GLES20.glGetUniformLocation(nv2.fieldProgram, "mode"), GLES20.glGetUniformLocation(nv2.fieldProgram, "size")};
                    nv2.deinterlaceUniforms = new int[]{GLES20.glGetUniformLocation(nv2.deinterlaceProgram, "pu"), GLES20.glGetUniformLocation(nv2.deinterlaceProgram, "pv"), GLES20.glGetUniformLocation(nv2.deinterlaceProgram, "cu"), GLES20.glGetUniformLocation(nv2.deinterlaceProgram, "cv"), GLES20.glGetUniformLocation(nv2.deinterlaceProgram, "mode"), GLES20.glGetUniformLocation(nv2.deinterlaceProgram, "size")};
                    int[] vaos = new int[1];
                    GLES30.glGenVertexArrays(1, vaos, 0);
                    nv2.vertexArray = vaos[0];
                    GLES20.glPixelStorei(3317, 1);
                    GLES20.glDisable(3024);
                    // With verbose logging, the EGL version from eglInitialize and a GL string are
                    // logged. Both branches return with setup complete and lostSurface untouched.
                    if (DebugLog.verboseEnabled) {
                        int major = version[0];
                        int minor = version[1];
                        String vendor = GLES20.glGetString(7937);
                        DebugLog.log(new StringBuilder(name).append("：EGL ").append(major).append(".").append(minor).append("，").append(vendor).toString());
                        return;
                    }
                    return;
                }
                // no usable surface or it could not be made current
                nv2.lostSurface = true;
                String hint = nv2.h264 ? "画面暂时不可用（H.264 去隔行）" : "画面暂时不可用（MPEG-2）";
                // released is rechecked after the EGL work, so a decoder released while setup ran
                // gets no post.
                if (nv2.released) {
                    return;
                }
                nv2.handler.post(new ChannelWorker(nv2, hint, true));
                return;
            case 2:
                NativeVideoDecoder nv3 = this.videoView;
                // The pending retry is removed before the handle is freed, so it does not stay
                // queued on decodeHandler.
                if (nv3.retryPending) {
                    nv3.decodeHandler.removeCallbacks(nv3.retryRunnable);
                    nv3.retryPending = false;
                }
                long handle = nv3.nativeHandle;
                // H.264 handles are closed with finishHandle and other handles with resetHandle,
                // matching how kind 0 created them. The handle is zeroed in every case, so a
                // second teardown skips the native call.
                if (handle != 0) {
                    if (nv3.h264) {
                        Native.finishHandle(handle);
                    } else {
                        Native.resetHandle(handle);
                    }
                }
                nv3.nativeHandle = 0;
                // quitSafely lets messages that are already due finish, then stops the decode
                // thread's looper, so nothing should be posted to it afterwards.
                nv3.decodeThread.quitSafely();
                return;
            case 3:
                NativeVideoDecoder nv4 = this.videoView;
                // retryPending is cleared even when the decoder is released and decodeLoop is
                // skipped.
                nv4.retryPending = false;
                if (!nv4.released) {
                    nv4.decodeLoop();
                    return;
                }
                return;
            case 4:
                NativeVideoDecoder nv5 = this.videoView;
                // drainScheduled is cleared under nv5.lock before decodeLoop runs. Unlike kind 3,
                // this path runs decodeLoop without checking released.
                synchronized (nv5.lock) {
                    nv5.drainScheduled = false;
                }
                nv5.decodeLoop();
                return;
            default:
                // Any other kind only marks the textures as not ready and does not touch the GL
                // objects or the native handle.
                this.videoView.texturesReady = false;
                return;
        }
    }
}
