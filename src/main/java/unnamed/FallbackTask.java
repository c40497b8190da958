package unnamed;

/**
 * A delayed download of the fallback speech model for the session token it was made for: kind 1
 * is the first try, kind 2 a retry after a failed download.
 */
public final class FallbackTask implements Runnable {
    public final AsrController controller;
    public final long token;
    public final DownloadResult model;
    public final int kind;

    public FallbackTask(AsrController controller, long token, DownloadResult model, int kind) {
        this.controller = controller;
        this.token = token;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AsrController controller = this.controller;
        if (this.kind == 1) {
            controller.fallbackStartTask = null;
        } else {
            controller.modelRetryTask = null;
        }
        // A task left over from an earlier session does nothing.
        if (controller.sessionToken != this.token) {
            return;
        }
        controller.downloadFallbackModel(this.model, this.token);
    }
}
