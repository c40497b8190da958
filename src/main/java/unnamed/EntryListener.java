package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Passes a download's events to every listener of its entry. Progress is also kept on the entry;
 * an error or the finished model ends the entry, and the manager's listener is told.
 */
public final class EntryListener implements DownloadOptions {
    public final DownloadEntry entry;

    public EntryListener(DownloadEntry entry) {
        this.entry = entry;
    }

    /** The listeners are copied under the manager's lock and called outside it. */
    private List listeners() {
        synchronized (ModelDownloadManager.INSTANCE) {
            return ListUtils.toList(this.entry.listeners);
        }
    }

    private void finish() {
        ModelDownloadManager.INSTANCE.removeTask(this.entry);
        Task2 listener = ModelDownloadManager.progressListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    @Override
    public final void onProgress(long downloaded, long total) {
        synchronized (ModelDownloadManager.INSTANCE) {
            this.entry.rangeStart = Long.valueOf(downloaded);
            this.entry.rangeEnd = Long.valueOf(total);
        }
        Iterator it = listeners().iterator();
        while (it.hasNext()) {
            ((DownloadListener) it.next()).onProgress(downloaded, total);
        }
    }

    @Override
    public final void onFileReady(File modelDir) {
        finish();
        Iterator it = listeners().iterator();
        while (it.hasNext()) {
            ((DownloadListener) it.next()).onFileReady(modelDir);
        }
    }

    @Override
    public final void onError(String message) {
        finish();
        Iterator it = listeners().iterator();
        while (it.hasNext()) {
            ((DownloadListener) it.next()).onError(message);
        }
    }
}
