/*
 * Runs a Task2 in a way chosen by kind, on whatever thread runs this Runnable. Most kinds just
 * invoke the task. Kind 2 deletes the files in the image cache directory, then posts a kind 3
 * runner to the main handler, which invokes the task there. Kind 4 initializes the native layer
 * before the task, and kind 6 decrements a shared active counter afterwards.
 */
package unnamed;

import io.dalvitor.App;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallbackRunner implements Runnable {

    public final int kind;

    public final Task2 task;

    public CallbackRunner(final int kind, final Task2 task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final Task2 task = this.task;
        switch (kind) {
            case 0:
                task.invoke();
                return;
            case 1:
                task.invoke();
                return;
            case 2:
                // clear the cache directory in the background, then run the task on the main thread
                final BitmapLruCache memoryCache = ImageCache.memoryCache;
                final File dir = ImageCache.getCacheDir();
                // listFiles returns null when the directory is missing or cannot be read, in which
                // case nothing is deleted; only direct entries are tried, and failed deletes are
                // ignored.
                final File[] listFiles = dir.listFiles();
                if (listFiles != null) {
                    for (final File file : listFiles) {
                        file.delete();
                    }
                }
                // Kind 3 falls to the default branch, so the task runs on the main thread only
                // after the deletes finish.
                App.mainHandler.post(new CallbackRunner(3, task));
                return;
            default:
                task.invoke();
                return;
            case 4:
                NativeInit.initNative();
                task.invoke();
                return;
            case 5:
                task.invoke();
                return;
            case 6:
                final AtomicInteger activeCount = DecoderExecutors.activeCount;
                try {
                    task.invoke();
                    return;
                } finally {
                    // The decrement runs whether invoke returns or throws, so an exception cannot
                    // leave the counter raised.
                    activeCount.decrementAndGet();
                }
            case 7:
                task.invoke();
                return;
            case 8:
                task.invoke();
                return;
            case 9:
                task.invoke();
                return;
        }
    }
}
