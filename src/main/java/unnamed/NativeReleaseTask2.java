/*
 * A Runnable whose kind picks the step. Kind 0 calls Native.dropHandle, ignores any Throwable, and
 * then always posts a kind-1 task with the same handle to App.handler. Every other kind calls
 * Native.startHandle on the handle.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

public class NativeReleaseTask2 implements Runnable {
    public final int kind;
    public final long handle;

    public NativeReleaseTask2(int i, long j) { this.kind = i; this.handle = j; }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                long h = this.handle;
                try {
                    Native.dropHandle(h);
                } catch (Throwable th) {
                    // failures here are ignored
                }
                App.handler.post(new NativeReleaseTask2(1, h));
                return;
            default:
                Native.startHandle(this.handle);
                return;
        }
    }

}
