package unnamed;

/**
 * Background work of an activity. Kind 4: once local network access is allowed, asks the TV of a
 * SendToTvActivity (first) what it holds, fast when second is TRUE. Kind 19: runs a TV restore
 * (second, a Task2 giving the backup file) for a TvActivity (first): MultiTask2 kind 19, which
 * hands the file to BackupManager.restoreAsync.
 */
public final class ActivityTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ActivityTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                new DeferredTask(this.first, ((Boolean) this.second).booleanValue(), 4).run();
                return;
            default:
                new MultiTask2(this.first, this.second, 19).run();
                return;
        }
    }
}
