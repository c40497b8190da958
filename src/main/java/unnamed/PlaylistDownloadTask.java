/*
 * Handles the result of downloading one guide URL in a sequence and decides how the sequence goes
 * on. On success with no output file, it stores the returned settings, marks the key updated, sets
 * the success flag and schedules the next URL. With a file, it first asks the validator: on false
 * the file is deleted and the callback gets a message; otherwise the work moves to a
 * PlaylistDownloadRunnable on the shared executor. On failure it records the error for the key and
 * moves on to the next URL.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class PlaylistDownloadTask implements Callback {

    public final String key;
    /**
     * Becomes true once any URL in the run succeeds; it decides whether a rejected run reports an
     * error message.
     */
    public final BoolBox state;
    public final int index;
    public final int[] values;
    public final Task2 validator;
    public final Callback callback;
    public final ResultHolder errorHolder;
    public final List urls;
    public final BoolBox doneFlag;
    public final ArrayList items;
    public final Set seen;
    public final boolean keepCache;
    public final Set pending;
    public final int generation;
    public final File file;
    public final Callback finalCallback;

    @Override
    public final Object invoke(Object arg) {
        Results sn = (Results) arg;
        AppState appState = AppState.INSTANCE;
        HashMap cache = AppState.epgDataCache;
        Unit unit = Unit.INSTANCE;
        Object value = sn.value;
        Throwable failure = Results.exceptionOrNull(value);
        String key = this.key;
        BoolBox state = this.state;
        int idx = this.index;
        int[] values = this.values;
        Task2 validator = this.validator;
        Callback callback = this.callback;
        ResultHolder errorHolder = this.errorHolder;
        List urls = this.urls;
        BoolBox doneFlag = this.doneFlag;
        ArrayList items = this.items;
        Set seen = this.seen;
        boolean keepCache = this.keepCache;
        Set pending = this.pending;
        int generation = this.generation;
        Callback finalCallback = this.finalCallback;
        // A null failure selects the success path, where value is a BuildResult.
        if (failure == null) {
            BuildResult result = (BuildResult) value;
            // Any success clears the key's entry in the data cache, where the failure path may
            // have left a timestamp.
            cache.remove(key);
            File outFile = result.file;
            if (outFile == null) {
                AppState.setProfileSettings(AppState.epgKey(key), result.settings);
                AppState.markEpgUpdated(key);
                state.enabled = true;
                // The next index is idx + 1, and every shared object is passed on unchanged, so
                // the same run of this generation continues.
                AppState.scheduleDownload(generation, idx + 1, validator, callback, finalCallback, state, doneFlag, errorHolder, items, urls, seen, pending, keepCache, values);
                return unit;
            }

            // When the validator returns false the run stops here and no further URL is scheduled.
            boolean isValid = (Boolean) validator.invoke();
            if (!isValid) {
                outFile.delete();
                // Null when an earlier URL succeeded, otherwise the last recorded error message.
                String msg = state.enabled ? null : (String) errorHolder.value;
                callback.invoke(msg);
                return unit;
            }

            int days = AppState.getEpgDays();
            Executor executor = AppState.executor;
            // This task does not schedule the next URL on this path; it passes the runnable
            // everything needed to continue.
            executor.execute(new PlaylistDownloadRunnable(outFile, generation, file, key, days, idx, values, result, state, finalCallback, doneFlag, errorHolder, urls, validator, callback, items, seen, keepCache, pending));
            return unit;
        }
        if (DebugLog.verboseEnabled) {
            // The log shows a 1-based position, so a failure at idx 0 of 3 URLs reads as 1 / 3.
            int size = urls.size();
            String msg = failure.getMessage();
            StringBuilder builder = CommonUtils.builderWithInts("节目单 第 ", idx + 1, " / ", size, " 个地址下载失败：");
            CommonUtils.appendAndLog(builder, msg);
        }
        // Every failure sets doneFlag and records its message as the latest error.
        doneFlag.enabled = true;
        String msg = failure.getMessage();
        errorHolder.value = msg;
        HashMap cache2 = AppState.epgSourceCache;
        String message = failure.getMessage();
        if (message == null) {
            message = "";
        }

        // A null message is stored as an empty string.
        cache2.put(key, message);
        String triggerMsg = "文件超过 256 MB，不是有效列表";
        String triggerMsg2 = "节目单格式无效";
        // Only the too-large-file and invalid-format messages record a timestamp for the key in
        // the data cache; any other failure clears it.
        if (StringUtils3.areEqual(failure.getMessage(), triggerMsg) || StringUtils3.areEqual(failure.getMessage(), triggerMsg2)) {
            cache.put(key, System.currentTimeMillis());
        } else {
            cache.remove(key);
        }

        // A failure still moves on to the next URL.
        AppState.scheduleDownload(generation, idx + 1, validator, callback, finalCallback, state, doneFlag, errorHolder, items, urls, seen, pending, keepCache, values);
        return unit;
    }

    public PlaylistDownloadTask(String key, BoolBox state, int index, int[] values, Task2 validator, Callback callback, ResultHolder errorHolder, List urls, BoolBox doneFlag, ArrayList items, Set seen, boolean keepCache, Set pending, int generation, File file, Callback finalCallback) {
        this.key = key;
        this.state = state;
        this.index = index;
        this.values = values;
        this.validator = validator;
        this.callback = callback;
        this.errorHolder = errorHolder;
        this.urls = urls;
        this.doneFlag = doneFlag;
        this.items = items;
        this.seen = seen;
        this.keepCache = keepCache;
        this.pending = pending;
        this.generation = generation;
        this.file = file;
        this.finalCallback = finalCallback;
    }
}
