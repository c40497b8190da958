/*
 * Picks one of two jobs by kind. Kind 0 starts a pool of at most one thread with no core threads
 * and hands it a kind 1 runnable. Any other kind installs a profile through MediaUtils, using the
 * context, a DirectExecutor(1) and the shared buffer pool.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContextRunnable implements Runnable {
    public final int kind;
    public final Context context;

    public ContextRunnable(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Single background thread, no core threads
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());

                // The install work is re-posted as kind 1 so it runs on the pool thread, not on
                // the caller's thread.
                threadPoolExecutor.execute(new ContextRunnable(context, 1));
                return;
            default:
                MediaUtils.installProfile(
                        context,
                        new DirectExecutor(1),
                        MediaUtils.bufferPool,
                        false);
        }
    }
}
