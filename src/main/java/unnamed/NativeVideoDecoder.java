/*
 * Runs a software H.264 or MPEG-2 decoder through native calls on its own decode thread and draws
 * the decoded frames with OpenGL ES 3 on a separate render thread. Callers fill input slots
 * obtained from getInputBuffer and hand them over with queueInputBuffer. The decode loop, started
 * by scheduleDrain, feeds them to the native handle and pulls finished frames into output slots.
 * Input and output slot states, the pending queue and the generation counter are shared between
 * threads and changed under lock, and flush bumps the generation so inputs and frames from before
 * it are returned rather than posted. Errors, returned slots and ready frames are posted to the
 * caller's handler, and frames released for display go to the render thread.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import io.dalvitor.Native;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class NativeVideoDecoder {
    public static volatile boolean enabled;
    public final Surface surface;
    public final Handler handler;
    public final InputSlotListener listener;
    public final ForwardingConsumer decodeParams;
    public final OutputListener renderParams;
    public final boolean h264;
    public final int mode;
    public final int flags;
    public volatile boolean released;
    /**
     * Bumped by each flush; tasks posted to the caller carry the value current when they were
     * made, and decodedGeneration records the generation the native decoder was last reset for, so
     * a frame finished while the two differ is recycled instead of posted.
     */
    public volatile int generation;
    public int decodedGeneration;
    public volatile byte[] extraData;

    /**
     * Guards the input and output state arrays, pendingQueue, generationChanged and the released
     * checks; the native decode calls themselves run outside it.
     */
    public final Object lock;
    public final ByteBuffer[] inputBuffers;
    public final int[] inputSizes;
    public final long[] inputTimes;
    public final boolean[] inputKeyFrames;
    /**
     * Per-slot input state: 0 with the caller, 1 queued in pendingQueue, 2 taken by the decode
     * loop; flush leaves slots at 2 alone because decodeLoop returns them after its native call.
     */
    public final int[] inputStates;
    public final ByteBufferDeque pendingQueue;
    public final ByteBuffer[] outputBuffers;
    public final int[] outputWidths;
    public final int[] outputHeights;
    public final int[] outputStrides;
    /**
     * Per-slot output state: 0 idle, 1 being filled by the native read, 2 posted to the caller, 3
     * handed to the render thread by onFrameReleased.
     */
    public final int[] outputStates;
    public final HandlerThread decodeThread;
    public final HandlerThread renderThread;
    public final Handler decodeHandler;
    public final Handler renderHandler;
    /**
     * Filled by the native state query; decodeLoop reads index 0 as width, 1 as height, 2 as
     * presentation time and 3 as stride.
     */
    public final long[] frameInfo;
    public final String name;
    public boolean firstFrame;
    public int retryCount;
    /**
     * True while retryRunnable is posted with a delay; decodeLoop removes that callback on entry.
     */
    public boolean retryPending;
    public boolean drainScheduled;
    /**
     * Set when decodeLoop finds no idle output slot and returns; releaseOutputBuffer clears it and
     * schedules a drain to resume.
     */
    public boolean outputStalled;
    /**
     * True means the last native query returned state 1, so the next pass reads a frame into an
     * output slot instead of feeding input.
     */
    public boolean needMoreInput;
    public long nativeHandle;
    public final VideoDecoderTask retryRunnable;
    public final VideoDecoderTask drainRunnable;
    public long statsStartTime;
    public long decodeNanosTotal;
    public long maxDecodeNanos;
    public volatile long nativeNanosTotal;
    public volatile long uploadNanosTotal;
    public int frameCount;
    public volatile int displayedCount;
    public volatile int droppedFrames;
    public volatile int uploadCount;
    public volatile int firstFieldCount;

    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public final int[][] framebufferTextures;
    public final int[] textureIds;
    public final int[] frameBuffers;
    public int program;
    public int vertexArray;
    public final boolean chromaFlag;
    public boolean colorSpaceFlag;
    public int[] uniformLocations;
    public final int[] viewportSize;
    /**
     * Holds the surface width in the high 32 bits and height in the low 32 bits, e.g. 1920L << 32
     * | 1080; zero makes drawFrame query the EGL surface instead.
     */
    public volatile long surfaceSizeKey;
    public boolean lostSurface;
    public int[] fieldUniforms;
    public int[] deinterlaceUniforms;
    public int fieldProgram;
    public int deinterlaceProgram;
    public int textureSetIndex;
    public int textureWidth;
    public int textureHeight;
    public boolean texturesReady;

    public NativeVideoDecoder(Surface surface, Handler handler, boolean highPriority, InputSlotListener listener, ForwardingConsumer decodeParams, OutputListener renderParams, boolean h264, byte[] extraData, int mode, int flags) {
        this.surface = surface;
        this.handler = handler;
        this.listener = listener;
        this.decodeParams = decodeParams;
        this.renderParams = renderParams;
        this.h264 = h264;
        this.mode = mode;
        this.flags = flags;
        this.name = h264 ? "H.264 软解" : "MPEG-2 软解";
        this.lock = new Object();  // 锁对象
        // The codec config bytes are copied, so later changes to the caller's array do not reach
        // the bytes resubmitted after each H.264 flush.
        byte[] extra = extraData;
        if (extraData != null) {
            extra =
                    Arrays.copyOf(extraData, extraData.length);
        }

        this.extraData = extra;
        // Four input slots and five output slots; each group of parallel arrays below is indexed
        // by the same slot number.
        this.inputBuffers = new ByteBuffer[4];
        this.inputSizes = new int[4];
        this.inputTimes = new long[4];
        this.inputKeyFrames = new boolean[4];
        this.inputStates = new int[4];
        this.pendingQueue = new ByteBufferDeque();
        this.outputBuffers = new ByteBuffer[5];
        this.outputWidths = new int[5];
        this.outputHeights = new int[5];
        this.outputStrides = new int[5];
        this.outputStates = new int[5];
        HandlerThread decodeThread;
        // The decode thread gets priority -4 when highPriority is set and 0 otherwise; the render
        // thread always uses -4.
        byte priority = 0;
        if (h264) {
            decodeThread = new HandlerThread("dalvitor.h264",
                    highPriority ? (byte) -4 : priority);
        } else {
            decodeThread = new HandlerThread("dalvitor.mpeg2",
                    highPriority ? (byte) -4 : priority);
        }

        // Each thread is started before its looper is read, since HandlerThread.getLooper returns
        // null for a thread that is not alive.
        decodeThread.start();
        this.decodeThread = decodeThread;

        HandlerThread renderThread;
        if (h264) {
            renderThread = new HandlerThread("dalvitor.h264gl", -4);
        } else {
            renderThread = new HandlerThread("dalvitor.mpeg2gl", -4);
        }

        renderThread.start();
        this.renderThread = renderThread;
        this.decodeHandler = new Handler(decodeThread.getLooper());
        this.renderHandler = new Handler(renderThread.getLooper());
        this.frameInfo = new long[4];
        // Only H.264 starts out waiting for a key frame; decodeLoop drops earlier inputs while
        // this is set.
        this.firstFrame = h264;
        // Codes 3 and 4 pick what the shared task runs; keeping single instances lets
        // removeCallbacks match the posted retry.
        this.retryRunnable = new VideoDecoderTask(this, 3);  //retry
        this.drainRunnable = new VideoDecoderTask(this, 4);  //drain
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        int[][] textures = new int[2][];

        for (int i = 0; i < 2; ++i) {
            textures[i] = new int[3];
        }

        this.framebufferTextures = textures;
        this.textureIds = new int[3];  // id
        this.frameBuffers = new int[2];
        this.colorSpaceFlag = true;
        // flags 的第 3 个字节是否为 1
        this.chromaFlag = (flags >>> 16 & 255) == 1;
        this.uniformLocations = new int[5];
        this.viewportSize = new int[2];
        this.fieldUniforms = new int[4];
        this.deinterlaceUniforms = new int[6];
    }

    /**
     * Attaches a texture to unit index and points a sampler uniform at that unit; the uniform
     * write applies to the program in use, which is why drawFrame calls glUseProgram first.
     */
    public static void bindTextureToUnit(int index, int textureId, int gl_uniform) {
        GLES20.glActiveTexture(33984 + index);  // GL_TEXTURE0 = 33984
        GLES20.glBindTexture(3553, textureId);  // GL_TEXTURE_2D = 3553
        GLES20.glUniform1i(gl_uniform, index);
    }

    /**
     * Posts the message to the caller's handler through a ChannelWorker; once released, the error
     * is dropped.
     */
    public static void reportError(NativeVideoDecoder decoder, String errMsg) {
        if (decoder.released) {
            return;
        } else {
            decoder.handler.post(new ChannelWorker(decoder, errMsg, false));
        }
    }

    /**
     * Allocates an immutable single-level texture of one byte per texel; its size cannot change
     * afterwards, so uploadPlane can only replace its contents and a new size needs a new texture.
     */
    public static int createTexture(int width, int height) {
        int[] textureID = new int[1];
        GLES20.glGenTextures(1, textureID, 0);
        GLES20.glBindTexture(3553, textureID[0]); // 绑定.

        GLES30.glTexStorage2D(3553, 1, 33321, width, height); // GL_TEXTURE_2D = 3553; GL_R8 = 33321
        GLES20.glTexParameteri(3553, 10241, 9729); // GL_LINEAR=9729; GL_TEXTURE_MIN_FILTER=10241
        GLES20.glTexParameteri(3553, 10240, 9729); // GL_LINEAR=9729; GL_TEXTURE_MAG_FILTER=10240
        GLES20.glTexParameteri(3553, 10242, 33071); // GL_CLAMP_TO_EDGE=33071; GL_TEXTURE_WRAP_S=10242
        GLES20.glTexParameteri(3553, 10243, 33071); // GL_CLAMP_TO_EDGE=33071; GL_TEXTURE_WRAP_T=10243
        return textureID[0];
    }

    /**
     * Sends width * height bytes starting at byte offset octantW: position becomes the offset and
     * limit the offset plus the plane size. For a 960x540 plane at offset 2073600, bytes 2073600
     * to 2591999 are uploaded; clear then restores position 0 and the full limit for the buffer's
     * next use.
     */
    public static void uploadPlane(int textureId, int width, int height, int octantW, ByteBuffer plane) {
        GLES20.glBindTexture(3553, textureId);
        ((Buffer) plane).limit(width * height + octantW).position(octantW);  // 设置有效区域
        GLES20.glTexSubImage2D(3553, 0, 0, 0, width, height, 6403, 5121, plane);  // GL_RED = 6403,GL_UNSIGNED_BYTE = 5121
        ((Buffer) plane).clear(); //重置缓冲区状态
    }


    /**
     * 清空待解码队列，归还待渲染的输出槽位和未提交给解码器的输入槽位。
     */
    public final void flush() {
        Handler h;
        int generation;
        synchronized(this.lock) {
            if (this.released) {
                return;
            }

            h = this.handler;
            // Bumping generation and setting generationChanged makes the next decodeLoop pass
            // reset the native decoder and recycle any frame it finishes for the old generation.
            ++this.generation;
            this.generationChanged = true;
            this.pendingQueue.clear();

            // Frames posted but not yet released for drawing are reclaimed; slots at state 3 are
            // left as they are.
            for (int i = 0; i < 5; ++i) {
                if (this.outputStates[i] == 2) {
                    this.releaseOutputBuffer(i);  // 归还帧闩进行回收利用
                }
            }

            generation = this.generation;  // 当前解码线程的代号

            // Every slot not held by the decoder, free ones included, is posted back tagged with
            // the new generation; a slot at 2 is still inside a native call and decodeLoop returns
            // it afterwards.
            for (int slot = 0; slot < 4; ++slot) {
                if (this.inputStates[slot] != 2) {
                    this.inputStates[slot] = 0;
                    h.post(new TokenRunnable(generation, this, slot, 3));
                }
            }

            // The drain makes decodeLoop run and act on generationChanged even when no new input
            // arrives.
            this.scheduleDrain();
        }

        // The render-thread task is posted after the lock is released.
        h = this.renderHandler;
        h.post(new VideoDecoderTask(this, 5));
    }

    /**
     * Called under lock by flush and decodeLoop; if decodeLoop stopped for lack of an idle slot,
     * freeing one restarts it.
     */
    public final void releaseOutputBuffer(int slotIdx) {
        this.outputStates[slotIdx] = 0;
        if (this.outputStalled) {
            this.outputStalled = false;
            this.scheduleDrain();  // 重启更新缓存区
        }
    }

    public boolean generationChanged;

    /**
     * Returns the slot's cached direct buffer, cleared, when it holds requiredSize bytes;
     * otherwise allocates one rounded up to a multiple of 256 KiB and caches it. For 300000 bytes,
     * (300000 + 262143) / 262144 = 2, so 524288 bytes are allocated and reused for later requests
     * up to that size.
     */
    public final ByteBuffer getInputBuffer(int slot, int requiredSize) {
        ByteBuffer[] bufs = this.inputBuffers;
        ByteBuffer buf = bufs[slot];  // 直接读缓存
        if (buf != null && buf.capacity() >= requiredSize) {
            return (ByteBuffer) ((Buffer) buf).clear();
        } else {
            buf = ByteBuffer.allocateDirect((requiredSize + 262143) / 262144 * 262144);  // 按 256 KiB 向上取整
            bufs[slot] = buf;
            return buf;
        }
    }

    /**
     * While drainScheduled is set, further calls post nothing, so one drain run covers many queued
     * inputs.
     */
    public final void scheduleDrain() {
        if (!this.drainScheduled && !this.released) {
            this.drainScheduled = true;
            this.decodeHandler.post(this.drainRunnable);  // drain
        }
    }

    /**
     * Tags the frame with presentationTimeUs only when it is positive, then swaps. A failed swap
     * with one of the three listed EGL errors sets lostSurface and logs when verbose; other swap
     * errors are ignored here.
     */
    public final void renderFrame(long presentationTimeUs) {
        if (presentationTimeUs > 0) {  // presentation_time
            EGLExt.eglPresentationTimeANDROID(this.eglDisplay, this.eglSurface, presentationTimeUs);
        }

        if (!EGL14.eglSwapBuffers(this.eglDisplay, this.eglSurface)) {
            int error = EGL14.eglGetError();
            if (error == 12299 || error == 12301 || error == 12302) {  // 与 Surface 相关错误
                this.lostSurface = true;
                if (DebugLog.verboseEnabled) {
                    DebugLog.log(
                            String.format(this.name + "：上屏失败 0x%x，停止绘制", Arrays.copyOf(new Object[]{error},
                                    1)));
                }
            }
        }

    }

    /**
     * Links the fragment source, given the GLSL ES 3.00 version line, with a built-in vertex
     * shader that needs no vertex attributes; returns null if either compile or the link fails,
     * deleting the program in the latter case.
     */
    public final Integer createProgram(String fragmentCode) {
        // Vertices 0, 1, 2 give p = (0,0), (2,0), (0,2), i.e. clip positions (-1,-1), (3,-1),
        // (-1,3): one triangle covering the viewport, with uv flipped so v is 1 at the bottom
        // edge.
        String vertexCode =
                "#version 300 es\nout vec2 uv;\nvoid main() {\n    vec2 p = vec2(float((gl_VertexID << 1) & 2), float(gl_VertexID & 2));\n    uv = vec2(p.x, 1.0 - p.y);\n    gl_Position = vec4(p * 2.0 - 1.0, 0.0, 1.0);\n}\n";
        Integer vertexShader = this.compileShader(vertexCode, 35633);
        if (vertexShader == null) {
            return null;
        } else {
            int vsId = (Integer) vertexShader;
            Integer fragmentShader = this.compileShader("#version 300 es\n" + fragmentCode, 35632);
            if (fragmentShader == null) {
                return null;
            } else {
                int fsId = (Integer) fragmentShader;
                int program = GLES20.glCreateProgram();
                GLES20.glAttachShader(program, vsId);
                GLES20.glAttachShader(program, fsId);
                GLES20.glLinkProgram(program);

                // Attached shaders can be deleted after linking; GL keeps them alive while the
                // program holds them.
                GLES20.glDeleteShader(vsId);
                GLES20.glDeleteShader(fsId);

                int[] links = new int[1];
                GLES20.glGetProgramiv(program, 35714, links, 0);
                if (links[0] == 0) {
                    if (DebugLog.verboseEnabled) {
                        String infoLog = GLES20.glGetProgramInfoLog(program);
                        DebugLog.log(this.name + "：着色器链接失败 " + infoLog);
                    }

                    GLES20.glDeleteProgram(program);
                    return null;
                } else {
                    return program;
                }
            }
        }
    }

    private static final int OUTPUT_IDLE = 0;          // 输出缓冲区可用
    private static final int OUTPUT_IN_FILLING = 1;     // 原生代码正在填充数据
    private static final int OUTPUT_IN_RENDER = 2;      // 等待渲染

    /**
     * Runs on the decode thread until it has nothing to do. Each pass either queries the decoder
     * and feeds it the oldest pending input, or, after state 1, reads a frame into an idle output
     * slot and posts it. It returns when released, on a zero handle, on errors, with no pending
     * input or with every output slot busy; a later drain or retry runs it again.
     */
    public final void decodeLoop() {
        // Any delayed retry is cancelled because this pass does the work now.
        if (this.retryPending) {      // retry
            this.decodeHandler.removeCallbacks(this.retryRunnable);
            this.retryPending = false;
        }

        while(true) {
            boolean flushOnly = false;
            synchronized(this.lock) {
                if (this.released) {
                    return;
                }

                // Reading and clearing generationChanged under lock pairs with flush;
                // decodedGeneration then marks which generation later frames belong to.
                if (this.generationChanged) {
                    flushOnly = true;
                    this.generationChanged = false;
                    this.decodedGeneration = this.generation;
                }
            }

            long handle = this.nativeHandle;
            // A zero handle means no native decoder is open, as after the H.264 reset below fails.
            if (handle == 0L) {
                return;
            }

            if (flushOnly) {
                // H.264 reset: the handle is detached, key-frame waiting restarts and the codec
                // config is resubmitted; a non-positive result closes the handle and reports an
                // unsupported stream.
                if (this.h264) {
                    Native.detachHandle(handle);
                    this.firstFrame = true;
                    this.retryCount = 0;
                    byte[] extra = this.extraData;
                    if (extra != null && extra.length != 0) {
                        if (Native.submitBytes(this.nativeHandle, extra) <= 0) {
                            Native.finishHandle(this.nativeHandle);
                            this.nativeHandle = 0L;
                            reportError(this, "H.264 软解不支持该码流格式");
                            return;
                        }
                    }
                } else {
                    Native.releaseBuffers(handle);
                }

                // After a reset the loop queries the decoder state again rather than reading a
                // frame.
                this.needMoreInput = false;
            }

            int state;
            int idx = -1;
            long takeT0;
            if (!this.needMoreInput) {
                if (this.h264) {
                    takeT0 = System.nanoTime();
                    // Both native queries fill frameInfo and return the state handled below: 1 for
                    // a ready frame, negative for an error, and 2 takes the H.264 retry path when
                    // no input is pending.
                    state = Native.findIndex(this.nativeHandle, this.frameInfo);
                    // The elapsed value is in nanoseconds; it always adds to nativeNanosTotal and
                    // to the logged totals only when verbose.
                    long takeMs = System.nanoTime() - takeT0;
                    this.nativeNanosTotal += takeMs;
                    if (DebugLog.verboseEnabled) {
                        this.decodeNanosTotal += takeMs;
                        if (takeMs > this.maxDecodeNanos) {
                            this.maxDecodeNanos = takeMs;
                        }
                    }
                } else {
                    state = Native.countMatching(this.nativeHandle, this.frameInfo);
                }

                if (state == 1) {
                    this.needMoreInput = true;
                    this.retryCount = 0;
                    continue;
                }

                if (state < 0) {
                    reportError(this, this.h264 ? "H.264 软解出错" : "MPEG-2 解码出错");
                    return;
                }

                // Slots leave pendingQueue in the order queueInputBuffer added them and are marked
                // 2 so flush leaves them to this loop.
                Object queueLock = this.lock;
                synchronized(queueLock) {
                    Integer first = (Integer) this.pendingQueue.pollFirst();
                    if (first != null) {
                        int slot = first;
                        this.inputStates[slot] = 2;
                        idx = first;
                    }
                }

                // With no pending input, MPEG-2 or any state but 2 returns and waits for
                // queueInputBuffer to schedule a drain. H.264 with state 2 retries on a timer:
                // eight tries at 8 ms, then 56 at 16 ms, so 8 * 8 + 56 * 16 = 960 ms of delays
                // before it stops after 64 tries.
                if (idx < 0) {
                    if (!this.h264 || state != 2 || this.released) {
                        this.retryCount = 0;
                        return;
                    }

                    if (this.retryCount >= 64) {
                        this.retryCount = 0;
                        return;
                    }

                    // takeT0 is reused here as the delay in milliseconds.
                    takeT0 = this.retryCount < 8 ? 8L : 16L;
                    ++this.retryCount;
                    this.retryPending = true;
                    this.decodeHandler.postDelayed(this.retryRunnable, takeT0);
                    return;
                }

                // While waiting for the first key frame, a non-key input still at state 2 is
                // returned with kind 0 and the loop moves on to the next one; state is reused to
                // hold the generation.
                if (this.firstFrame && !this.inputKeyFrames[idx]) {
                    synchronized(this.lock) {
                        if (this.inputStates[idx] == 2) {
                            this.inputStates[idx] = 0;
                            state = this.generation;
                            if (!this.released) {
                                this.handler.post(new TokenRunnable(state, this, idx, 0));  // 丢弃首个关键帧之前的输入
                            }
                        }
                        continue;
                    }
                }

                if (this.firstFrame) {
                    this.firstFrame = false;
                }

                // H.264 feeds are always timed, MPEG-2 only when verbose; a zero start value means
                // untimed.
                takeT0 = 0L;
                if (this.h264 || DebugLog.verboseEnabled) {
                    takeT0 = System.nanoTime();
                }

                if (this.h264) {
                    // The native feed gets the slot's buffer, byte count and time; results -3 and
                    // -2 are handled only after the slot is returned.
                    state = Native.writeWithOffset(this.nativeHandle, this.inputBuffers[idx], this.inputSizes[idx],
                            this.inputTimes[idx]);
                } else {
                    state = Native.readWithOffset(this.nativeHandle, this.inputBuffers[idx], this.inputSizes[idx],
                            this.inputTimes[idx]);
                }

                if (this.h264) {
                    this.retryCount = 0;
                }

                if (takeT0 != 0L) {
                    takeT0 = System.nanoTime() - takeT0;
                    if (this.h264) {
                        this.nativeNanosTotal += takeT0;
                        if (DebugLog.verboseEnabled) {
                            this.decodeNanosTotal += takeT0;
                            if (takeT0 > this.maxDecodeNanos) {
                                this.maxDecodeNanos = takeT0;
                            }
                        }
                    } else {
                        this.decodeNanosTotal += takeT0;
                        if (takeT0 > this.maxDecodeNanos) {
                            this.maxDecodeNanos = takeT0;
                        }

                        // MPEG-2 counts and logs one frame per input it feeds, and only when
                        // verbose; H.264 does so per frame read in the output branch.
                        this.logStats();
                    }
                }

                // The input slot goes back with kind 1 before errors are checked, so a failed feed
                // still frees it.
                Object releaseLock = this.lock;
                synchronized(releaseLock) {
                    if (this.inputStates[idx] == 2) {
                        this.inputStates[idx] = 0;
                        int i = this.generation;
                        if (!this.released) {
                            this.handler.post(new TokenRunnable(i, this, idx, 1)); // 归还已送入解码器的输入
                        }
                    }
                }

                if (state == -3) {
                    reportError(this, this.h264 ? "H.264 软解不支持该码流格式"
                            : "这个 MPEG-2 格式不支持（4:2:2 或超过 1080p）");
                    return;
                }

                if (state == -2) {
                    reportError(this, this.h264 ? "H.264 软解出错" : "MPEG-2 解码出错");
                    return;
                }
            } else {
                // Claims the first idle output slot under lock; with none free it sets
                // outputStalled and returns, and releaseOutputBuffer restarts the loop.
                int firstFree;
                synchronized(this.lock) {
                    firstFree = ArrayUtils.indexOf(this.outputStates, OUTPUT_IDLE);
                    if (firstFree < 0) {
                        this.outputStalled = true;
                    } else {
                        this.outputStates[firstFree] = OUTPUT_IN_FILLING;
                    }
                }

                if (firstFree < 0) {
                    return;
                }

                this.needMoreInput = false;
                int w = (int)this.frameInfo[0];
                int h = (int)this.frameInfo[1];
                int strideHint = (w + 1) / 2 * 2;  // 宽度向上取偶
                // For 1920x1080: 2073600 luma bytes plus 540 * 1920 = 1036800 chroma bytes,
                // 3110400 in all; for 1919x1079 the chroma rows and width round up to 540 and
                // 1920, giving 2070601 + 1036800 = 3107401.
                int frameSize = w * h + (h + 1) / 2 * strideHint; // Y 平面加 4:2:0 色度

                ByteBuffer outBuf = this.outputBuffers[firstFree];
                // The slot's buffer is reused while large enough, so it only ever grows.
                if (outBuf == null || outBuf.capacity() < frameSize) {
                    outBuf = ByteBuffer.allocateDirect(frameSize);
                    this.outputBuffers[firstFree] = outBuf;
                }

                takeT0 = 0L;
                if (this.h264) {
                    takeT0 = System.nanoTime();
                }

                int ret;
                if (this.h264) {
                    ret = Native.readFully(this.nativeHandle, this.outputBuffers[firstFree]);
                } else {
                    ret = Native.readFromBuffer(this.nativeHandle, this.outputBuffers[firstFree]);
                }

                // A native read result of 0 means a frame was written; any other value recycles
                // the slot below.
                int frameReady = ret == 0 ? 1 : 0;
                if (takeT0 != 0L) {
                    takeT0 = System.nanoTime() - takeT0;
                    this.nativeNanosTotal += takeT0;
                    if (DebugLog.verboseEnabled) {
                        this.decodeNanosTotal += takeT0;
                        if (takeT0 > this.maxDecodeNanos) {
                            this.maxDecodeNanos = takeT0;
                        }
                    }
                }

                Object outputLock = this.lock;
                synchronized(outputLock) {
                    // The frame is posted only if not released and no flush has happened since
                    // this loop last saw generationChanged; the task carries the generation, slot,
                    // time and size.
                    if (frameReady != 0 && !this.released && this.decodedGeneration == this.generation) {
                        this.outputWidths[firstFree] = w;
                        this.outputHeights[firstFree] = h;
                        // The stride comes from the decoder and can differ from the width.
                        this.outputStrides[firstFree] = (int)this.frameInfo[3];
                        this.outputStates[firstFree] = NativeVideoDecoder.OUTPUT_IN_RENDER;  // 2
                        idx = this.generation;
                        long pts = this.frameInfo[2];
                        if (this.h264) {
                            ++this.uploadCount;
                        }

                        this.handler.post(new SurfaceResizeTask(idx, this, firstFree, pts, w, h));
                    } else {
                        this.releaseOutputBuffer(firstFree);  // 归还帧闩进行回收利用
                    }
                }

                if (this.h264 && frameReady != 0 && DebugLog.verboseEnabled) {
                    this.logStats();
                }
            }
        }
    }

    /**
     * Hands a filled input slot to the decoder: records size, time and key-frame flag, marks it 1,
     * appends it to pendingQueue and schedules a drain; ignored after release. The data is
     * expected in the buffer getInputBuffer returned for this slot.
     */
    public final void queueInputBuffer(int slot, int size, long time, boolean keyFrame) {
        synchronized(this.lock) {
            if (this.released) {
                return;
            }

            this.inputSizes[slot] = size;
            this.inputTimes[slot] = time;
            this.inputKeyFrames[slot] = keyFrame;
            this.inputStates[slot] = 1;
            this.pendingQueue.addLast(slot);
            this.scheduleDrain();
        }

    }

    /**
     * Moves a posted frame from 2 to 3 and asks the render thread to draw it at renderAt with pts;
     * if flush or release already took the slot back, nothing is drawn.
     */
    public final void onFrameReleased(long renderAt, int slot, long pts) {
        Object frameLock = this.lock;
        synchronized(frameLock) {
            if (!this.released && this.outputStates[slot] == 2) {
                this.outputStates[slot] = 3;
            } else {
                return;
            }
        }

        this.renderHandler.post(new NativeFrameRenderTask(this, slot, renderAt, pts, 1));
    }

    /**
     * Draws the three plane textures to the default framebuffer with program, sized from
     * surfaceSizeKey when set. The single three-vertex draw matches the attribute-free vertex
     * shader in createProgram, and uniforms 3 and 4 get the two flags as 0 or 1.
     */
    public final void drawFrame(int[] textures) {
        long sizeKey = this.surfaceSizeKey;
        if (sizeKey != 0L) {
            this.viewportSize[0] = (int)(sizeKey >>> 32);
            this.viewportSize[1] = (int)sizeKey;
        } else {
            // The two queries write width into index 0 and height into index 1, the order
            // glViewport takes them.
            EGL14.eglQuerySurface(this.eglDisplay, this.eglSurface, 12375, this.viewportSize, 0);
            EGL14.eglQuerySurface(this.eglDisplay, this.eglSurface, 12374, this.viewportSize, 1);
        }

        GLES30.glBindVertexArray(this.vertexArray);
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glViewport(0, 0, this.viewportSize[0], this.viewportSize[1]);
        GLES20.glUseProgram(this.program);
        bindTextureToUnit(0, textures[0], this.uniformLocations[0]);
        bindTextureToUnit(1, textures[1], this.uniformLocations[1]);
        bindTextureToUnit(2, textures[2], this.uniformLocations[2]);
        GLES20.glUniform1i(this.uniformLocations[3], this.colorSpaceFlag ? 1 : 0);
        GLES20.glUniform1i(this.uniformLocations[4], this.chromaFlag ? 1 : 0);
        GLES20.glDrawArrays(4, 0, 3);
    }

    /**
     * Compiles one shader of the given type and returns its id, or null after logging the info log
     * when verbose and deleting the shader.
     */
    public final Integer compileShader(String code, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, 35713, status, 0);
        if (status[0] == 0) {
            if (DebugLog.verboseEnabled) {
                String error = GLES20.glGetShaderInfoLog(shader);
                DebugLog.log(this.name + "：着色器编译失败 " + error);
            }

            GLES20.glDeleteShader(shader);
            return null;
        } else {
            return shader;
        }
    }

    /**
     * Counts one frame per call and, once 10000 ms have passed since the window began, logs
     * averages and starts a new window. For 250 frames and decodeNanosTotal 500000000 it logs a
     * 2.0 ms average. frameCount is at least 1 when divided because it is incremented first; the
     * render average is 0.0 when no frame was shown.
     */
    public final void logStats() {
        ++this.frameCount;
        long now = SystemClock.elapsedRealtime();
        if (this.statsStartTime == 0L) {
            this.statsStartTime = now;
        }

        if (now - this.statsStartTime >= 10000L) {
            int shownFrames = this.displayedCount;
            boolean log = DebugLog.debugEnabled;
            String log1 = this.name;
            String tmplog =
                    log1 + " 10 秒：解码 " + this.frameCount + " 帧 平均 %.1f ms " +
                            "最长 %.1f ms；上屏 " +
                            shownFrames + " 帧 每帧上屏处理（传纹理" +
                            "、去隔行、交换，含等缓冲）平均 %.1f ms；来不及跳" +
                            "过整帧 " +
                            this.droppedFrames + " / 首场 " +
                            this.firstFieldCount;

            double decodeAvgMs = (double) this.decodeNanosTotal / 1000000.0 / (double) this.frameCount;
            double decodeMaxMs = (double) this.maxDecodeNanos / 1000000.0;
            double renderAvgMs = shownFrames > 0 ?
                    (double) this.uploadNanosTotal / 1000000.0 / (double) shownFrames : 0.0;
            DebugLog.log(String.format(
                    tmplog,
                    new Object[] {decodeAvgMs, decodeMaxMs, renderAvgMs}));
            // droppedFrames and firstFieldCount are not reset here, so they keep growing across
            // windows.
            this.decodeNanosTotal = 0L;
            this.maxDecodeNanos = 0L;
            this.frameCount = 0;
            this.statsStartTime = now;
            this.uploadNanosTotal = 0L;
            this.displayedCount = 0;
        }
    }

}
