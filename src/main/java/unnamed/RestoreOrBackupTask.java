/*
 * Handles the result of a restore or backup step for TvActivity; constructor argument order picks
 * the mode. In mode 0 a successful result is a File, which is passed on to
 * BackupManager.restoreAsync, while a failure clears backupBusy and shows an error toast. In mode
 * 1 backupBusy is always cleared. A successful result there is the saved path: the cached backup
 * list is dropped, a background task is queued, the page stack is trimmed to a "backup" page if
 * one exists, and a toast shows the path.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class RestoreOrBackupTask implements Runnable {
    public final int mode;

    /**
     * The (Serializable, TvActivity) order selects restore handling; the reversed order selects
     * backup handling.
     */
    public RestoreOrBackupTask(Serializable result, TvActivity activity) {
        this.mode = 0;
        this.result = result;
        this.activity = activity;
    }


    public RestoreOrBackupTask(TvActivity activity, Serializable result) {
        this.mode = 1;
        this.activity = activity;
        this.result = result;
    }


    public final TvActivity activity;
    public final Object result;


    @Override
    public final void run() {
        Object result = this.result;
        TvActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                Throwable restoreError = Results.exceptionOrNull(result);
                if (restoreError == null) {
                    // backupBusy stays set here, because the restore continues asynchronously.
                    BackupManager.restoreAsync((File) result, new ActivityCallback2(activity, 13));
                } else {
                    activity.backupBusy = false;
                    String message = restoreError.getMessage();
                    TvActivity.showToast(activity, Strings.format("恢复失败：{0}", new Object[]{message != null ? Strings.translate(message) : ""}));
                }
                return;
            default:
                activity.backupBusy = false;
                if (!(result instanceof Failure)) {
                    String path = (String) result;
                    activity.backupFiles = null;
                    App.executor.execute(new ChannelActionTask2(activity, 13));
                    ArrayList pages = activity.history2;
                    int size = pages.size();
                    // trimPageStackTo works by key, so the loop stops after the first page keyed
                    // "backup". If no page has that key, the stack and currentPanel are left as
                    // they are.
                    for (int index = 0; index < size; index++) {
                        if (StringUtils3.areEqual(((ChannelInfo) pages.get(index)).key, "backup")) {
                            activity.trimPageStackTo("backup");
                            activity.currentPanel = null;
                            break;
                        }
                    }
                    TvActivity.showToast(activity, Strings.format("已备份到 {0}", new Object[]{path}));
                }
                // A Failure result skips the success branch above and is reported here instead.
                Throwable backupError = Results.exceptionOrNull(result);
                if (backupError != null) {
                    String message = backupError.getMessage();
                    TvActivity.showToast(activity, Strings.format("备份失败：{0}", new Object[]{message != null ? Strings.translate(message) : ""}));
                }
                return;
        }
    }
}
