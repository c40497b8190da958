/*
 * Declares a native handle-based audio processor: create returns a long handle that process, reset
 * and destroy take, and nativeLoader wraps StartupTask(2) in a SynchronizedLazy.
 */
package io.dalvitor;

import unnamed.StartupTask;
import unnamed.SynchronizedLazy;

public final class AsrFallback {
    public static final SynchronizedLazy nativeLoader;

    static {
        StartupTask initializer = new StartupTask(2);
        nativeLoader = new SynchronizedLazy(initializer);
    }

    public static final native long create(String str, String str2, float f, float f2, float f3, boolean z);

    public static final native void destroy(long handle);

    /**
     * Processes length samples starting at offset and returns the result as bytes.
     */
    public static final native byte[] process(long handle, short[] samples, int offset, int length);

    public static final native void reset(long handle);
}
