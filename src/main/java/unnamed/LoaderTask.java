/*
 * Runs a Loadable on the loader's executor and turns each outcome into a message handled on the
 * looper's thread, where the callback hears of completion, cancellation or error. start puts this
 * task in loader.secondary and finish clears it, so the slot holds one task at a time. run and
 * cancel share canceled and executorThread under the task's lock. released is volatile because run
 * reads it on the executor thread. An Error from the load comes back through MSG_FATAL_ERROR and
 * is rethrown on the looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

/**
 * Runs one Loadable on its loader's executor and reports to the callback on the loader's thread:
 * completion, cancellation, or an error, after which the callback's answer decides whether to
 * retry (size 0 retry, 1 retry with the error count reset, 2 give up, 3 give up and keep the error
 * as the loader's fatal error; timestamp the retry delay, or unset for the default).
 */
public final class LoaderTask extends Handler implements Runnable {
    private static final String TAG = "LoadTask";
    private static final int MSG_START = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_IO_EXCEPTION = 3;
    private static final int MSG_FATAL_ERROR = 4;

    public final MediaSupport loader;
    public final Loadable loadable;
    public final int defaultMinRetryCount;
    public long startTimeMs;
    private LoadCallback callback;
    private IOException currentError;
    private int errorCount;
    private Thread executorThread;
    private boolean canceled;
    private volatile boolean released;

    public LoaderTask(MediaSupport loader, Looper looper, Loadable loadable, LoadCallback callback,
            int defaultMinRetryCount, long startTimeMs) {
        super(looper);
        this.loader = loader;
        this.loadable = loadable;
        this.callback = callback;
        this.defaultMinRetryCount = defaultMinRetryCount;
        this.startTimeMs = startTimeMs;
    }

    /** Starts the load now. */
    public void start() {
        start(0);
    }

    private void start(long delayMillis) {
        // A retry may restart the task while it still holds the slot, but the check fails if
        // another task holds it.
        AppHelper.checkState(this.loader.secondary == null || this.loader.secondary == this);
        this.loader.secondary = this;
        // A positive delay comes only from a retry. Sending it as MSG_START lets cancel remove it
        // before the load runs.
        if (delayMillis > 0) {
            sendEmptyMessageDelayed(MSG_START, delayMillis);
        } else {
            execute();
        }
    }

    /**
     * Cancels the load. Released, the callback hears of it at once and nothing more; otherwise
     * it hears of it once the load has stopped.
     */
    public void cancel(boolean released) {
        this.released = released;
        this.currentError = null;
        // A queued start means the load never ran, so nothing needs interrupting. The FINISH
        // message lets handleMessage report the cancel through its canceled branch.
        if (hasMessages(MSG_START)) {
            this.canceled = true;
            removeMessages(MSG_START);
            if (!released) {
                sendEmptyMessage(MSG_FINISH);
            }
        } else {
            // This shares run's lock, so either run sees canceled and skips load, or
            // executorThread is already set and gets interrupted.
            synchronized (this) {
                this.canceled = true;
                this.loadable.cancelLoad();
                if (this.executorThread != null) {
                    this.executorThread.interrupt();
                }
            }
        }
        // After a release, handleMessage ignores every message, so the cancel is reported here and
        // the callback is dropped.
        if (released) {
            finish();
            long nowMs = SystemClock.elapsedRealtime();
            this.callback.onLoadCanceled(this.loadable, nowMs, nowMs - this.startTimeMs, true);
            this.callback = null;
        }
    }

    @Override
    public void run() {
        try {
            boolean shouldLoad;
            synchronized (this) {
                shouldLoad = !this.canceled;
                this.executorThread = Thread.currentThread();
            }
            if (shouldLoad) {
                this.loadable.load();
            }
            synchronized (this) {
                this.executorThread = null;
                // Clears an interrupt that cancel may have left.
                Thread.interrupted();
            }
            // Nothing is posted once a release has already reported the cancel.
            if (!this.released) {
                sendEmptyMessage(MSG_FINISH);
            }
        } catch (IOException e) {
            if (!this.released) {
                obtainMessage(MSG_IO_EXCEPTION, e).sendToTarget();
            }
        } catch (Exception e) {
            if (!this.released) {
                Log.e(TAG, "Unexpected exception loading stream", e);
                obtainMessage(MSG_IO_EXCEPTION, new IOException("Unexpected " + e.getClass().getSimpleName(), e)).sendToTarget();
            }
        } catch (OutOfMemoryError e) {
            if (!this.released) {
                Log.e(TAG, "OutOfMemory error loading stream", e);
                obtainMessage(MSG_IO_EXCEPTION, new IOException("Unexpected OutOfMemoryError", e)).sendToTarget();
            }
        } catch (Error e) {
            if (!this.released) {
                Log.e(TAG, "Unexpected error loading stream", e);
                obtainMessage(MSG_FATAL_ERROR, e).sendToTarget();
            }
            // The Error is still rethrown so the executor thread ends with it as well.
            throw e;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Once released, the callback is null, so late messages are dropped here.
        if (this.released) {
            return;
        }
        if (msg.what == MSG_START) {
            execute();
            return;
        }
        if (msg.what == MSG_FATAL_ERROR) {
            throw (Error) msg.obj;
        }
        finish();
        long nowMs = SystemClock.elapsedRealtime();
        long durationMs = nowMs - this.startTimeMs;
        LoadCallback callback = this.callback;
        // Canceled wins over the message kind, so a load that finished or failed after cancel is
        // still reported as canceled.
        if (this.canceled) {
            callback.onLoadCanceled(this.loadable, nowMs, durationMs, false);
            return;
        }
        if (msg.what == MSG_FINISH) {
            try {
                callback.onLoadCompleted(this.loadable, nowMs, durationMs, this.errorCount);
            } catch (RuntimeException e) {
                Log.e(TAG, "Unexpected exception handling load completed", e);
                // A throwing completion callback becomes the loader's fatal error in tertiary
                // instead of escaping on the looper's thread.
                this.loader.tertiary = new IOException("Unexpected " + e.getClass().getSimpleName(), e);
            }
            return;
        }
        this.currentError = (IOException) msg.obj;
        // errorCount counts this task's failures. Action size 1 sets it back to 1, so the next
        // default delay is that of a first failure.
        this.errorCount++;
        FrameHeader action = callback.onLoadError(this.loadable, nowMs, durationMs, this.currentError, this.errorCount);
        if (action.size == 3) {
            this.loader.tertiary = this.currentError;
        } else if (action.size != 2) {
            if (action.size == 1) {
                this.errorCount = 1;
            }
            // -9223372036854775807 means no delay was given. For example, a third error waits
            // min(2 * 1000, 5000) = 2000 ms.
            start(action.timestamp != -9223372036854775807L ? action.timestamp : getRetryDelayMillis());
        }
    }

    /** Hands the task to the loader's executor; the callback hears of each start, first or retry. */
    private void execute() {
        this.currentError = null;
        long nowMs = SystemClock.elapsedRealtime();
        this.callback.onLoadStarted(this.loadable, nowMs, nowMs - this.startTimeMs);
        // This cast requires loader.primary to hold a LoaderExecutor.
        LoaderExecutor executor = (LoaderExecutor) this.loader.primary;
        executor.execute(this);
    }

    private void finish() {
        this.loader.secondary = null;
    }

    /** One second more per failed attempt, at most five. */
    private long getRetryDelayMillis() {
        // A first error gives 0 ms, a second 1000 ms, and a sixth or later 5000 ms.
        return Math.min((this.errorCount - 1) * 1000L, 5000L);
    }
}
