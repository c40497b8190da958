package unnamed;

import android.os.Handler;

/**
 * Logs a memory sample to the GL trace, and while the app stays in the foreground (and tracing
 * on) samples again 20 s later.
 */
public final class MemorySampler implements Runnable {

    @Override
    public final void run() {
        GlTraceLogger.INSTANCE.logMemorySample();
        if (GlTraceLogger.enabled && GlTraceLogger.foreground) {
            Handler handler = (Handler) GlTraceLogger.handlerHolder.getValue();
            handler.removeCallbacks(this);
            handler.postDelayed(this, 20_000L);
        }
    }
}
