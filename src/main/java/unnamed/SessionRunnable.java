/*
 * A Runnable that acts on an AsrController according to mode. Mode 0 clears the pending start task
 * and starts recognition if canStart allows it. Any other mode starts a session.
 */
package unnamed;

public final class SessionRunnable implements Runnable {
    public final int mode;
    public final AsrController target;

    public SessionRunnable(AsrController asrController, int i) {
        this.mode = i;
        this.target = asrController;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // startTask is cleared before canStart() runs, so the check sees it as null.
                this.target.startTask = null;
                if (this.target.canStart()) {
                    this.target.startRecognition();
                }
                break;
            default:
                this.target.startSession();
                break;
        }
    }
}
