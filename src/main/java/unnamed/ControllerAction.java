package unnamed;

/**
 * A step AsrController posts on its main handler: kind 0 is the scheduled start, kind 1 frees the
 * fallback engine once it has been idle long enough.
 */
public final class ControllerAction implements Runnable {
    public final AsrController controller;
    public final int kind;

    public ControllerAction(AsrController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AsrController controller = this.controller;
        switch (this.kind) {
            case 0:
                // The pending start is cleared first, so canStart and startRecognition see none.
                controller.startTask = null;
                if (controller.canStart()) {
                    controller.startRecognition();
                }
                return;
            default:
                controller.releaseEngine();
                return;
        }
    }
}
