package unnamed;

import io.dalvitor.App;

/**
 * Kind 0 runs on a worker: it makes sure the update's APK is downloaded and verified, then hands
 * the failure (null on success) to the main thread, which installs it or shows the error. Kind 1
 * runs on the main thread when the download starts over from the fallback URL: the shown
 * progress goes back to 0.
 */
public final class UpdateTask implements Runnable {
    public final DataSourceListener channel;
    public final int kind;

    public UpdateTask(DataSourceListener channel, int kind) {
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            if (AppUpdater.state instanceof IndexedSource) {
                AppUpdater.setState(new IndexedSource(this.channel, 0));
            }
            return;
        }
        Throwable failure = null;
        try {
            AppUpdater.ensureApkDownloaded(this.channel);
        } catch (Throwable th) {
            failure = th;
        }
        App.mainHandler.post(new MultiTask2(failure, this.channel, 21));
    }
}
