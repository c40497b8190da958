/*
 * Forwards input-queue calls and parameter changes to a MediaCodec, running them on a
 * HandlerThread once start has run and on the caller's thread before that. Posted calls run in
 * order on that one thread. flush discards those not yet run, shutdown flushes and quits the
 * thread, and release is just shutdown.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Queues a codec's input on its own thread: each call is posted to thread's handler, created
 * once start runs. shutdown ends the thread.
 */
public final class MediaCodecAsyncWrapper implements Codec {
    public final MediaCodec codec;
    public final HandlerThread thread;
    public Handler handler;
    public boolean started;

    public MediaCodecAsyncWrapper(MediaCodec codec, HandlerThread thread) {
        this.codec = codec;
        this.thread = thread;
    }

    /**
     * Before start, handler is null, so the task runs at once on the calling thread.
     */
    private void post(Runnable task) {
        if (handler == null) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    @Override
    public void start() {
        if (!started) {
            thread.start();
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // bound to a live looper.
            handler = new Handler(thread.getLooper());
            started = true;
        }
    }

    @Override
    public void flush() {
        if (handler != null) {
            // Removes every pending task and message; a task already running still finishes.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void queueSecureInputBuffer(int index, SampleCryptoInfo packet, long presentationTimeUs, int flags) {
        post(() -> codec.queueSecureInputBuffer(index, 0, packet.platformInfo, presentationTimeUs, flags));
    }

    @Override
    public void queueInputBuffer(int index, int offset, long presentationTimeUs, int flags) {
        post(() -> codec.queueInputBuffer(index, 0, offset, presentationTimeUs, flags));
    }

    @Override
    public void setParameters(Bundle params) {
        post(() -> codec.setParameters(params));
    }

    @Override
    public void shutdown() {
        if (started) {
            flush();
            thread.quit();
        }
        started = false;
    }

    @Override
    public void release() {
        shutdown();
    }
}
