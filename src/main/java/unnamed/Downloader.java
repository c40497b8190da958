/*
 * Holds the state of one download: the context, the AsrPack store, the options, a cancellation
 * flag that starts false, and a thread and HTTP connection that are set later.
 */
package unnamed;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Downloader {
    public final AsrPack store;
    public final Context context;
    public final DownloadOptions options;
    public final AtomicBoolean cancelled;
    public Thread thread;
    /**
     * Volatile, so a connection assigned on one thread is seen by reads on another.
     */
    public volatile HttpURLConnection connection;

    public Downloader(Context ctx, AsrPack store, DownloadOptions options) {
        store.getClass();
        this.context = ctx;
        this.store = store;
        this.options = options;
        this.cancelled = new AtomicBoolean(false);
    }
}
