/*
 * Callback run with a fetch result. On success it moves the temporary file to the target path,
 * saves the source's settings under that path's profile key, updates the profile, runs an ArgTask
 * with the parsed item on the executor, and refreshes the channel state if it still holds its
 * playlist slot. A failed fetch or move is passed to the LoginCallback, and success passes null.
 */
package unnamed;

import java.io.File;

public final class SaveFileTask implements Callback {
    public final File file;
    public final String path;
    public final BuildResult source;
    public final ChannelState task;
    public final LoginCallback callback;
    public final boolean overwrite;

    public SaveFileTask(String path, BuildResult source, ChannelState task, boolean overwrite, LoginCallback callback, File file) {
        this.path = path;
        this.source = source;
        this.task = task;
        this.overwrite = overwrite;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public final Object invoke(Object p1) {
        String str = this.path;
        File tmpFile = this.file;
        Results fetchResult = (Results) p1;
        AppState appState = AppState.INSTANCE;
        Unit unit = Unit.INSTANCE;
        Object value = fetchResult.value;
        Throwable fetchError = Results.exceptionOrNull(value);
        LoginCallback onResult = this.callback;
        if (fetchError == null) {
            ItemSpec parsed = (ItemSpec) value;
            Object atomicResult;
            try {
                // Catching here turns a failed move into a Failure, so it reaches the callback
                // instead of propagating out of invoke.
                AppState.moveFile(tmpFile, str);
                atomicResult = unit;
            } catch (Throwable e) {
                atomicResult = new Failure(e);
            }
            Throwable atomicError = Results.exceptionOrNull(atomicResult);
            if (atomicError != null) {
                onResult.invoke(atomicError);
            } else {
                AppState.setProfileSettings(AppState.profileKey(str), this.source.settings);
                AppState.updateProfile2(str, new ValueMapper(3));
                var futureTask = new ArgTask(parsed, str, 18);
                AppState.executor.execute(futureTask);
                ChannelState progress = this.task;
                ChannelState progress2 = AppState.playlistSlots[progress.index];
                boolean changed = false;
                // Identity check: the refresh only happens while this exact state object still
                // occupies slot progress.index.
                if (progress2 == progress) {
                    Profile state = AppState.findPlaylist(str);
                    var overridden = AppState.applyOverrides(parsed, state, progress.extras);
                    // If the overrides give a playlist different from the current one, the profile
                    // is refreshed; otherwise the parsed item is only kept as the fallback.
                    if (!AppState.isSamePlaylist(overridden, progress.current)) {
                        changed = true;
                        appState.refreshProfile(progress, parsed, true);
                    } else {
                        parsed.getClass();
                        progress.fallback = parsed;
                    }
                }
                // The image cache is revalidated when overwrite was requested or the playlist
                // changed.
                if (this.overwrite || changed) {
                    Object memoryCache = ImageCache.memoryCache;
                    ImageCache.revalidateAll();
                }
                onResult.invoke(null);
            }
        } else {
            onResult.invoke(fetchError);
        }
        return unit;
    }
}
