/*
 * Runnable that does one of three background jobs, picked by its constructor and held in three
 * generic slots. Mode 0 records a channel key in the bounded recent-key set of Analytics, but only
 * while its request is still pending and not cancelled. Mode 1 reads a remote file into the cache
 * directory through Shared.accounts, checksums it and posts a BuildResult or a Failure to the main
 * thread. Mode 2 parses a source playlist file in native code and posts the outcome. Modes 1 and 2
 * turn any exception into a Failure instead of throwing.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.UUID;
import java.util.zip.CRC32;

import org.json.JSONObject;

public final class FileLoadTask implements Runnable {
    /**
     * 0, 1 or 2, set only by the constructors; run switches on it and casts first, second and
     * callback to the types that mode stores.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object callback;

    public FileLoadTask(CancelableRequest cancelableRequest, Channel2 channel, boolean z, ChannelAction channelAction) {
        this.mode = 0;
        this.first = cancelableRequest;
        this.second = channel;
        this.flag = z;
        this.callback = channelAction;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                CancelableRequest cancelableRequest = (CancelableRequest) this.first;
                Channel2 channel = (Channel2) this.second;
                boolean z = this.flag;
                ChannelAction channelAction = (ChannelAction) this.callback;
                // Only the request that is still Analytics.pendingRequest may act. A newer request
                // that has replaced it turns this one into a no-op, and clearing the slot first
                // means the same request cannot act twice.
                if (Analytics.pendingRequest == cancelableRequest) {
                    Analytics.pendingRequest = null;
                    if (!cancelableRequest.cancelled) {
                        String key = channel.getKey();
                        HashSet recentKeys = Analytics.recentKeys;
                        // recentKeys and recentQueue together keep at most 256 keys. A key already
                        // present is not queued again. When a 257th distinct key arrives, the
                        // queue size is 257 > 256, so the oldest key leaves both the queue and the
                        // set.
                        if (recentKeys.add(key)) {
                            ByteBufferDeque byteBufferDeque = Analytics.recentQueue;
                            byteBufferDeque.addLast(key);
                            if (byteBufferDeque.size() > 256) {
                                recentKeys.remove(byteBufferDeque.removeFirst());
                            }
                        }
                        // The flag only decides whether channelAction.get() runs after the key has
                        // been recorded.
                        if (z) {
                            channelAction.get();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                String str = (String) this.first;
                boolean z2 = this.flag;
                TimedEntry timedEntry = (TimedEntry) this.second;
                Callback callback = (Callback) this.callback;
                long jElapsedRealtime = SystemClock.elapsedRealtime();
                int threadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
                // 10 is Android's THREAD_PRIORITY_BACKGROUND. The caller's priority is saved first
                // and restored in finally, so it comes back even when the read fails.
                android.os.Process.setThreadPriority(10);
                Object result;
                try {
                    App app = App.instance;
                    // The random UUID name keeps concurrent loads from writing to the same cache
                    // file.
                    File file = new File(MediaUtil.getAppContext().getCacheDir(), "dl-" + UUID.randomUUID());
                    JSONObject jSONObject;
                    try {
                        Shared reader = Shared.accounts;
                        String path = file.getPath();
                        path.getClass();
                        String stamp;
                        // The known entry's stamp is sent only when z2 is set. Without z2, without
                        // an entry or with a null stamp, an empty stamp is sent instead.
                        if (z2) {
                            stamp = timedEntry != null ? timedEntry.value : null;
                            if (stamp == null) {
                                stamp = "";
                            }
                        } else {
                            stamp = "";
                        }
                        jSONObject = reader.readToFile(str, path, stamp);
                    } catch (Throwable th) {
                        file.delete();
                        throw new IOException(th.getMessage(), th);
                    }
                    // A true "same" in the reply means the remote copy is unchanged, so no file is
                    // returned and the old entry is passed back as it was.
                    if (jSONObject.optBoolean("same")) {
                        result = new BuildResult(null, timedEntry);
                    } else {
                        // The CRC32 is computed over the whole download in 64 KiB chunks; read
                        // returns -1 at end of file, which ends the loop.
                        CRC32 crc32 = new CRC32();
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            byte[] bArr = new byte[65536];
                            while (true) {
                                int read = fileInputStream.read(bArr);
                                if (read < 0) {
                                    break;
                                }
                                crc32.update(bArr, 0, read);
                            }
                        } catch (Throwable th) {
                            MediaUtil.closeSuppressed(fileInputStream, th);
                            throw th;
                        }
                        fileInputStream.close();
                        String strOptString = jSONObject.optString("stamp");
                        strOptString.getClass();
                        long value = crc32.getValue();
                        // The new entry stores the checksum as its time and the reply's stamp as
                        // its value.
                        TimedEntry timedEntry2 = new TimedEntry(value, "", strOptString);
                        // If the checksum equals the old entry's time, the content is the same
                        // even though the stamp may differ: the download is deleted and only the
                        // new entry goes back. Otherwise the caller receives the file along with
                        // the new entry.
                        if (timedEntry != null && value == timedEntry.time) {
                            file.delete();
                            result = new BuildResult(null, timedEntry2);
                        } else {
                            result = new BuildResult(file, timedEntry2);
                        }
                    }
                } catch (Throwable th) {
                    // Any failure, including the IOException above, becomes an Failure instead
                    // of escaping the thread.
                    result = new Failure(th);
                } finally {
                    android.os.Process.setThreadPriority(threadPriority);
                }
                // Only in verbose mode are the time taken and the outcome logged: the file's byte
                // length, a no-change note when the result holds no file, or the error message.
                if (DebugLog.verboseEnabled) {
                    long jElapsedRealtime2 = SystemClock.elapsedRealtime() - jElapsedRealtime;
                    Throwable error = Results.exceptionOrNull(result);
                    String summary;
                    if (error == null) {
                        File loaded = ((BuildResult) result).file;
                        summary = loaded != null ? loaded.length() + " 字节" : "没变";
                    } else {
                        summary = CommonUtils.concat("失败 ", error.getMessage());
                    }
                    DebugLog.log("SMB 读 " + jElapsedRealtime2 + " ms：" + summary);
                }
                // The result is always handed over on the main thread, through a CallbackTask
                // tagged 1 that also carries the requested path string.
                App.mainHandler.post(new CallbackTask(result, callback, str, 1));
                return;
            }
            default: {
                boolean z3 = this.flag;
                ChannelState channelState = (ChannelState) this.first;
                int i2 = channelState.index;
                File file2 = (File) this.second;
                Task2 task2 = (Task2) this.callback;
                Object result;
                // Both branches parse in the same way; z3 only decides whether the parse runs at
                // background priority, with the old priority restored afterwards.
                if (z3) {
                    int threadPriority2 = android.os.Process.getThreadPriority(android.os.Process.myTid());
                    android.os.Process.setThreadPriority(10);
                    try {
                        SynchronizedLazy companion = Native.pool;
                        result = Native.parseSourcePlaylist(i2, file2);
                    } catch (Throwable th) {
                        result = new Failure(th);
                    } finally {
                        android.os.Process.setThreadPriority(threadPriority2);
                    }
                } else {
                    try {
                        SynchronizedLazy companion = Native.pool;
                        result = Native.parseSourcePlaylist(i2, file2);
                    } catch (Throwable th) {
                        result = new Failure(th);
                    }
                }
                // The parsed playlist or the Failure goes to the main thread along with the
                // channel state and task, tagged 12.
                App.mainHandler.post(new DispatchTask8(channelState, result, task2, 12));
                return;
            }
        }
    }

    /**
     * Builds the mode-1 job: the remote path, whether to send the known stamp, the previous entry
     * (may be null) and the callback that gets the result.
     */
    public FileLoadTask(String str, boolean z, TimedEntry timedEntry, Callback callback) {
        this.mode = 1;
        this.first = str;
        this.flag = z;
        this.second = timedEntry;
        this.callback = callback;
    }

    /**
     * Builds the mode-2 job: the background-priority flag, the channel whose index picks the
     * parser input, the file to parse and the receiving task.
     */
    public FileLoadTask(boolean z, ChannelState channelState, File file, Task2 task2) {
        this.mode = 2;
        this.flag = z;
        this.first = channelState;
        this.second = file;
        this.callback = task2;
    }
}
