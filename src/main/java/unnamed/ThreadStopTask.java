/*
 * Asks an AudioPlayer's handler thread to stop. It sets stopRequested and, only when activeCount
 * is zero, calls quitSafely, so messages already queued still run. Modes 0 and 1 do the same
 * thing. Any other mode first calls CodecSessionManager.releasePending(false) and afterwards posts
 * ActionTask4(12) to the main handler.
 */
package unnamed;

import android.os.HandlerThread;

import io.dalvitor.App;

import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadStopTask implements Runnable {
    public final int mode;
    public final AudioPlayer state;

    public ThreadStopTask(AudioPlayer audioPlayer, int i) {
        this.mode = i;
        this.state = audioPlayer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The flag is set before activeCount is read. While work is still active, the
                // thread keeps running and the flag records the request.
                this.state.stopRequested = true;
                if (((AtomicInteger) this.state.activeCount).get() == 0) {
                    ((HandlerThread) this.state.thread).quitSafely();
                    break;
                }
                break;
            case 1:
                this.state.stopRequested = true;
                if (((AtomicInteger) this.state.activeCount).get() == 0) {
                    ((HandlerThread) this.state.thread).quitSafely();
                    break;
                }
                break;
            default:
                CodecSessionManager codecSessionManager = CodecSessionManager.INSTANCE;
                CodecSessionManager.releasePending(false);
                this.state.stopRequested = true;
                if (((AtomicInteger) this.state.activeCount).get() == 0) {
                    ((HandlerThread) this.state.thread).quitSafely();
                }
                App.mainHandler.post(new ActionTask4(12));
                break;
        }
    }
}
