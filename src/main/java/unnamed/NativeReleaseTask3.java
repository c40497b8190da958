/*
 * Runs in two phases against a shared RetryTimer. Phase 0 drops the native handle, ignoring any
 * error, and decrements the AtomicInteger held in owner. Only the call that brings the count to
 * zero posts a phase 1 task to the main handler, which starts the handle with the same lastTime.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.util.concurrent.atomic.AtomicInteger;

public class NativeReleaseTask3 implements Runnable {
    public final int phase;
    public final RetryTimer handle;

    public NativeReleaseTask3(RetryTimer retryTimer, int i) {
        this.phase = i;
        this.handle = retryTimer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.phase) {
            case 0:
                try {
                    Native.dropHandle(this.handle.lastTime);
                } catch (Throwable unused) {
                }
                if (((AtomicInteger) this.handle.owner).decrementAndGet() == 0) {
                    App.mainHandler.post(new NativeReleaseTask3(this.handle, 1));
                    break;
                }
                break;
            default:
                Native.startHandle(this.handle.lastTime);
                break;
        }
    }
}
