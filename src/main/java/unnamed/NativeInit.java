package unnamed;

import android.os.Handler;

import io.dalvitor.Native;

import java.util.ArrayList;

public abstract class NativeInit {
    public static final SynchronizedLazy mainHandler = new SynchronizedLazy(new LazyProvider(16));
    /** The same lazy handler as mainHandler. */
    public static final SynchronizedLazy handler = mainHandler;
    public static volatile boolean initialized;
    /** Channel id, range start and end, and the epoch second it was stored. */
    public static long[] pendingRange;
    public static long[] pendingMark; // pair (value, epoch seconds)
    public static final ArrayList pending = new ArrayList();
    /** The same list as pending. */
    public static final ArrayList listeners = pending;
    /** The same list as pending. */
    public static final ArrayList hasSharedMemory = pending;

    /**
     * The flag is set before Native.P2 runs, so later calls return early even if P2 throws.
     */
    public static final void initNative() {
        if (initialized) {
            return;
        }
        initialized = true;
        String path = MediaUtil.getAppContext().getFilesDir().getPath();
        Native.sendString(path);
    }

    public static void recordTick(int value) {
        // Stores the value with seconds since epoch. For example, a value of 3 at 5000 ms gives
        // {3, 5}.
        pendingMark = new long[]{value, System.currentTimeMillis() / 1000L};
    }

    /**
     * The handler is created on first use through mainHandler.
     */
    public static void postToMain(Task2 callback) {
        ((Handler) mainHandler.getValue()).post(new CallbackRunnable(4, callback));
    }

    /** The same as postToMain. */
    public static void post(Task2 callback) {
        postToMain(callback);
    }
}
