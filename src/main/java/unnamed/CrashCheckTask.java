package unnamed;

import io.dalvitor.App;

/**
 * Builds the crash report at start. Kind 0 runs on the main thread and hands the work to
 * App.executor as kind 1, which builds the report (forced when a Java crash file was found).
 */
public final class CrashCheckTask implements Runnable {
    public final int kind;
    public final boolean force;

    public CrashCheckTask(int kind, boolean force) {
        this.kind = kind;
        this.force = force;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            App.executor.execute(new CrashCheckTask(1, this.force));
            return;
        }
        new CrashReportTask(this.force).invoke();
    }
}
