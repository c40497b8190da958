/*
 * Runs one of four background jobs chosen by mode, reading payload as a different type for each
 * and using timeout as that job's long argument. Mode 0 drops a URL connection used recently, mode
 * 1 passes timeout to a Callback, and mode 2 drains native snapshot bytes, posting each parsed
 * JSON object to the main handler. Any other mode looks up a package installer session off the
 * main thread. Each mode except 0 hands its result to App.mainHandler, so the follow-up work runs
 * on the main thread.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class BackgroundWorker implements Runnable {

    public final int mode;

    public final long timeout;

    public final Object payload;

    /**
     * Fixes mode 2, so run() treats timeout as the handle given to readSnapshotBytes and payload
     * as the shared RetryTimer.
     */
    public BackgroundWorker(final long timeout, final RetryTimer retryTimer) {
        mode = 2;
        this.timeout = timeout;
        this.payload = retryTimer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final String url = (String) this.payload;
                final HashMap refCounts = UrlRefTracker.refCounts;
                // A URL that yields no key ends the run with no effect.
                final String key = UrlRefTracker.normalizeUrlKey(url);
                if (key != null) {
                    final HashMap lastUsed = UrlRefTracker.lastUsedTimes;
                    final Long l = (Long) lastUsed.get(key);
                    // only a connection used since this start and within the last 10 seconds is dropped
                    if ((l != null) && (l.longValue() >= this.timeout) && ((SystemClock.elapsedRealtime() - l.longValue()) <= 10000L)) {
                        // The timestamp is removed before registering, so a later run for the same
                        // key finds no entry and does nothing until a new time is stored.
                        lastUsed.remove(key);
                        SingleConnectionRegistry.register(key, "播放中另开连接后在播的被断开", false);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1:
                ((Callback) this.payload).invoke(this.timeout);
                return;
            case 2: {
                final RetryTimer retryTimer = (RetryTimer) this.payload;
                // read until the native side returns an empty buffer
                do {
                    final byte[] labelBytes = Native.readSnapshotBytes(this.timeout);
                    if (labelBytes.length == 0) {
                        // Only the run whose decrement takes the shared counter to zero posts the
                        // release task; with a counter of 2, the first empty read leaves 1 and
                        // returns, and the second reaches 0 and posts.
                        if (((AtomicInteger) retryTimer.owner).decrementAndGet() == 0) {
                            App.mainHandler.post(new NativeReleaseTask3(retryTimer, 1));
                            return;
                        }
                        return;
                    } else {
                        Object parsed;
                        try {
                            // The bytes are decoded as UTF-8, and any parse error becomes a
                            // Failure and then null, so that snapshot is skipped and the loop
                            // reads the next one.
                            parsed = new JSONObject(new String(labelBytes, Charsets.UTF_8));
                        } catch (Throwable t) {
                            parsed = new Failure(t);
                        }
                        if ((parsed instanceof Failure)) {
                            parsed = null;
                        }
                        JSONObject jsonObject = (JSONObject) parsed;
                        if (jsonObject == null) {
                            continue;
                        }
                        App.mainHandler.post(new DispatchTask5(retryTimer, jsonObject, 8));
                    }
                } while (true);
            }
            // Any mode other than 0 to 2 expects a PendingInstallState. A failed lookup still
            // reaches the main thread, as an Failure.
            default: {
                final PendingInstallState state = (PendingInstallState) this.payload;
                Object sessionInfo;
                try {
                    App app = App.instance;
                    sessionInfo = MediaUtil.getAppContext().getPackageManager().getPackageInstaller().getSessionInfo(state.sessionId);
                } catch (Throwable t) {
                    sessionInfo = new Failure(t);
                }
                // The timeout is forwarded unchanged with either the session info or the Failure.
                App.mainHandler.post(new BackgroundJob2(this.timeout, sessionInfo, state, 7));
                return;
            }
        }
    }

    /**
     * The caller must match payload to mode: a String for 0, a Callback for 1, a RetryTimer for 2
     * and a PendingInstallState otherwise, or run() throws ClassCastException.
     */
    public BackgroundWorker(int mode, long timeout, Object payload) {
        this.mode = mode;
        this.payload = payload;
        this.timeout = timeout;
    }
}
