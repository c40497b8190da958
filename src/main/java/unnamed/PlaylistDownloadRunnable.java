/*
 * Runs in two stages, with the hand-off between threads in the middle. run does the blocking parse
 * and deletes the download on the worker thread, then posts finish to App.mainHandler. finish
 * changes AppState and the shared holders only on the main thread. The flag boxes, the error
 * holder and the collections are shared by every step of the chain and go on unchanged to the next
 * step.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Parses a guide source just downloaded into its cache file, on AppState.executor. Back on the
 * main thread a success stores the source's validators, marks it updated and hands the parsed
 * figures to onProgress; a failure is recorded as the source's error. Either way the chain goes on
 * with the next source.
 */
public final class PlaylistDownloadRunnable implements Runnable {
    /**
     * Deleted after the parse, whether it succeeded or failed.
     */
    public final File downloaded;
    public final int generation;
    public final File cacheFile;
    /**
     * The source key under which finish stores settings, the updated mark and any error message.
     */
    public final String key;
    public final int days;
    /**
     * The position of this source in the chain; the next step gets index + 1.
     */
    public final int index;
    public final int[] states;
    public final BuildResult result;
    /**
     * Shared with the other steps; finish only ever sets it true and never clears it.
     */
    public final BoolBox succeeded;
    public final Callback onProgress;
    public final BoolBox updated;
    /**
     * Overwritten by each failure, so it ends up holding the most recent failure's message.
     */
    public final ResultHolder lastError;
    public final List sources;
    public final Task2 isActive;
    public final Callback onDone;
    public final ArrayList files;
    public final Set requested;
    public final boolean force;
    public final Set skipped;

    public PlaylistDownloadRunnable(File downloaded, int generation, File cacheFile, String key, int days, int index, int[] states,
            BuildResult result, BoolBox succeeded, Callback onProgress, BoolBox updated, ResultHolder lastError, List sources,
            Task2 isActive, Callback onDone, ArrayList files, Set requested, boolean force, Set skipped) {
        this.downloaded = downloaded;
        this.generation = generation;
        this.cacheFile = cacheFile;
        this.key = key;
        this.days = days;
        this.index = index;
        this.states = states;
        this.result = result;
        this.succeeded = succeeded;
        this.onProgress = onProgress;
        this.updated = updated;
        this.lastError = lastError;
        this.sources = sources;
        this.isActive = isActive;
        this.onDone = onDone;
        this.files = files;
        this.requested = requested;
        this.force = force;
        this.skipped = skipped;
    }

    @Override
    public final void run() {
        Object parsed;
        try {
            parsed = Native.queryStatsFor(this.generation, this.downloaded, this.cacheFile, this.key, System.currentTimeMillis(), this.days);
        } catch (Throwable e) {
            // Wrapping the throwable in a Failure is what lets Results.exceptionOrNull tell a
            // failure apart from a parsed result in finish.
            parsed = new Failure(e);
        }
        // The download is only an input to the parse; the cache file holds the result.
        this.downloaded.delete();
        final Object outcome = parsed;
        App.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(outcome);
            }
        });
    }

    public final void finish(Object outcome) {
        Throwable error = Results.exceptionOrNull(outcome);
        if (error == null) {
            AppState.setProfileSettings(AppState.epgKey(this.key), this.result.settings);
            AppState.markEpgUpdated(this.key);
            this.succeeded.enabled = true;
            this.updated.enabled = true;
            // A success that returns null, or a chain that isActive reports as over, gets no
            // progress call, but the chain still goes on.
            if (outcome != null && (Boolean) this.isActive.invoke()) {
                this.onProgress.invoke(outcome);
            }
        } else {
            String message = error.getMessage();
            this.lastError.value = message;
            // A null message is cached as an empty string, so the key is still recorded.
            AppState.epgSourceCache.put(this.key, message == null ? "" : message);
        }
        // Reached on both paths, so one failed source does not stop the rest.
        AppState.scheduleDownload(this.generation, this.index + 1, this.isActive, this.onDone, this.onProgress, this.succeeded,
                this.updated, this.lastError, this.files, this.sources, this.requested, this.skipped, this.force, this.states);
    }
}
