/*
 * Keeps at most one download entry per ASR pack id in a static map, guarded by synchronizing on
 * the manager instance. start either adds a callback and keepAlive flag to an existing entry or
 * creates an entry with a Downloader and runs it on a new daemon thread. cancel removes the entry,
 * marks its downloader cancelled, disconnects and interrupts it, then reports an error to a copy
 * of the listeners. removeTask drops an entry only if it is still the same object.
 * progressListener is invoked outside the lock after a start that creates an entry and after a
 * cancel that finds one.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ModelDownloadManager {
    /**
     * Volatile so callers on any thread see the latest listener without the lock; each use reads
     * it once into a local before the null check.
     */
    public static volatile Task2 progressListener;
    public static final ModelDownloadManager INSTANCE = new ModelDownloadManager();
    /**
     * Maps pack id to DownloadEntry; each method here touches it only inside synchronized (this).
     */
    public static final HashMap tasks = new HashMap();

    public static final boolean isMeteredNetwork(Context context) {
        context.getClass();
        Object systemService = context.getSystemService("connectivity");
        // Returns false when no ConnectivityManager is available, so a missing service counts as
        // unmetered.
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        if (connectivityManager == null) {
            return false;
        }
        return connectivityManager.isActiveNetworkMetered();
    }

    public final void removeTask(DownloadEntry task) {
        synchronized (this) {
            HashMap hashMap = tasks;
            // Only drop the entry if it has not been replaced by a newer download
            if (hashMap.get(task.pack.id) == task) {
                hashMap.remove(task.pack.id);
            }
        }
    }

    public final ObjectPair getDownloadRange(AsrPack pack) {
        ObjectPair objectPair;
        pack.getClass();
        synchronized (this) {
            // A null result means no entry exists for pack.id; otherwise the pair holds rangeStart
            // and rangeEnd as read under the lock.
            DownloadEntry downloadEntry = (DownloadEntry) tasks.get(pack.id);
            if (downloadEntry != null) {
                Long start = downloadEntry.rangeStart;
                Long end = downloadEntry.rangeEnd;
                objectPair = new ObjectPair(start, end);
            } else {
                objectPair = null;
            }
        }
        return objectPair;
    }

    public final void start(Context context, AsrPack pack, ProgressCallbackAdapter callback, boolean keepAlive) {
        context.getClass();
        pack.getClass();
        Downloader downloader = null;
        synchronized (this) {
            HashMap hashMap = tasks;
            DownloadEntry entry = (DownloadEntry) hashMap.get(pack.id);
            if (entry != null) {
                // Already downloading: only register the extra callback
                if (keepAlive) {
                    // A later call can set keepAlive but never clears it.
                    entry.keepAlive = true;
                }
                // contains uses equals, so the same callback is never registered twice.
                if (callback != null && !entry.listeners.contains(callback)) {
                    entry.listeners.add(callback);
                }
                return;
            } else {
                DownloadEntry entry2 = new DownloadEntry(pack);
                entry2.keepAlive = keepAlive;
                if (callback != null) {
                    entry2.listeners.add(callback);
                }
                // The entry is in the map before the lock is released, so a second start for the
                // same id attaches to it rather than creating another downloader.
                hashMap.put(pack.id, entry2);
                Downloader downloader2 = new Downloader(Objects.requireNonNull(context.getApplicationContext()), pack, new EntryListener(entry2));
                entry2.downloader = downloader2;
                downloader = downloader2;
            }
        }
        Task2 task2 = progressListener;
        if (task2 != null) {
            task2.invoke();
        }
        // A daemon thread named with the pack id, for example tm-asr-dl-en for id en, so it does
        // not keep the JVM alive.
        Thread thread = new Thread(new TaskRunnable(0, downloader), "tm-asr-dl-".concat(pack.id));
        thread.setDaemon(true);
        thread.start();
        downloader.thread = thread;
    }

    /** isMeteredNetwork under the name some callers use. */
    public static final boolean isOnMobileData(Context context) {
        return isMeteredNetwork(context);
    }

    /** start under the name some callers use. */
    public final void startDownload(Context context, AsrPack pack, ProgressCallbackAdapter callback, boolean keepAlive) {
        start(context, pack, callback, keepAlive);
    }

    /** getDownloadRange under the name some callers use: null when no download of pack runs. */
    public final ObjectPair getActiveDownload(AsrPack pack) {
        return getDownloadRange(pack);
    }

    public final void cancel(AsrPack pack) {
        DownloadEntry entry;
        synchronized (this) {
            // Removing under the lock means a second cancel for the same pack finds null and
            // returns.
            entry = (DownloadEntry) tasks.remove(pack.id);
        }
        if (entry == null) {
            return;
        }
        Downloader downloader = entry.downloader;
        if (downloader != null) {
            downloader.cancelled.set(true);
            // Errors from disconnect are swallowed so the thread is still interrupted and
            // listeners are still told.
            try {
                HttpURLConnection httpURLConnection = downloader.connection;
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Throwable th) {
            }
            Thread thread = downloader.thread;
            if (thread != null) {
                thread.interrupt();
            }
        }
        List snapshot;
        synchronized (this) {
            // Listeners are copied under the lock and called outside it, so a callback runs
            // without the manager lock held.
            snapshot = ListUtils.toList(entry.listeners);
        }
        Iterator it = snapshot.iterator();
        while (it.hasNext()) {
            ((DownloadListener) it.next()).onError(Localizer.format("语音模型下载已取消", new Object[0]));
        }
        Task2 task2 = progressListener;
        if (task2 != null) {
            task2.invoke();
        }
    }
}
