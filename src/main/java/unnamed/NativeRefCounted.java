package unnamed;

import io.dalvitor.Native;

public final class NativeRefCounted {
    public boolean released;
    /** Set once a stream was opened on this handle. */
    public boolean used;
    public volatile CryptoCache callback;
    public final long nativeHandle;
    public int refCount;

    public NativeRefCounted(int responseCode) {
        this.nativeHandle = Native.getHandleValue(responseCode);
        // The creator holds the first reference.
        this.refCount = 1;
    }

    // Frees the native handle once the last reference is released
    public final void release() {
        var shouldFree = false;
        synchronized(this) {
            // Only the release that reaches zero frees; the native call runs outside the lock.
            if (--this.refCount == 0) {
                shouldFree = true;
            }
        }

        if (shouldFree) {
            Native.activateHandle(this.nativeHandle);
        }
    }
}
