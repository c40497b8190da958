package unnamed;

import io.dalvitor.App;

import java.io.File;

/**
 * The background half of a restore (BackupManager.restoreAsync): reads the backup file into a
 * ProfileSnapshot, then hands it, or the Failure that stopped it, to DataCallback kind 0 on the
 * main thread, which applies it once the licence state is loaded and tells onDone.
 */
public final class IndexedRunnable implements Runnable {
    public final File file;
    public final Callback onDone;
    public final int kind;

    public IndexedRunnable(File file, Callback onDone, int kind) {
        this.file = file;
        this.onDone = onDone;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object result;
        try {
            result = BackupManager.readBackup(file);
        } catch (Throwable e) {
            result = new Failure(e);
        }
        App.mainHandler.post(new DataCallback(result, onDone, 0));
    }
}
