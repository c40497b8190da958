package unnamed;

import io.dalvitor.AsrFallback;

/**
 * Work AsrController tags with a number: kind 0 frees the fallback engine on its own thread if no
 * newer engine generation began, kind 4 restarts recognition if the session it was made for is
 * still current.
 */
public final class ControllerTask implements Runnable {
    public final AsrController controller;
    public final long token;
    public final int kind;

    public ControllerTask(AsrController controller, long token, int kind) {
        this.controller = controller;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AsrController controller = this.controller;
        if (this.kind == 0) {
            long handle;
            synchronized (controller.engineLock) {
                if (controller.engineGeneration.get() != this.token) {
                    return;
                }
                handle = controller.engineHandle;
                controller.engineHandle = 0L;
            }
            if (handle != 0L) {
                AsrFallback.destroy(handle);
            }
            return;
        }
        if (controller.sessionToken != this.token) {
            return;
        }
        controller.restartTask = null;
        controller.startRecognition();
    }
}
