package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Posted when a language-pack download is asked for: if no answer came by then, the attempt
 * goes on through onTimeout. The download's own answer removes it first.
 */
public final class DownloadTimeoutTask implements Runnable {
    public final AsrController controller;
    public final ResultHolder holder;
    public final AtomicBoolean finished;
    public final boolean google;
    public final String locale;
    public final Task2 onTimeout;

    public DownloadTimeoutTask(AsrController controller, ResultHolder holder, AtomicBoolean finished, boolean google,
            String locale, Task2 onTimeout) {
        this.controller = controller;
        this.holder = holder;
        this.finished = finished;
        this.google = google;
        this.locale = locale;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void run() {
        controller.downloadTasks.remove(this);
        if (finished.getAndSet(true)) {
            return;
        }
        onTimeout.invoke();
    }
}
