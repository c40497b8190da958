package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.util.List;

/**
 * Loads the cached guide files of the loaded profile's guide sources into the native kernel on
 * the background executor, with the profile's guide options. On the main thread, unless a later
 * load has started since, the parsed figures and the sources are published and apply runs.
 */
public final class EpgLoadTask implements Runnable {
    public final List options;
    public final List files;
    public final EpgApplyTask apply;
    public final List sources;
    public final int generation;

    public EpgLoadTask(List options, List files, EpgApplyTask apply, List sources) {
        this.options = options;
        this.files = files;
        this.apply = apply;
        this.sources = sources;
        this.generation = AppState.epgLoadGeneration;
    }

    @Override
    public final void run() {
        try {
            Native.isChanged(0, this.options);
        } catch (Throwable ignored) {
            // the files are still read with the options the kernel has
        }
        Object result;
        try {
            result = Native.queryStats(0, this.files);
        } catch (Throwable e) {
            result = new Failure(e);
        }
        EpgStats stats = result instanceof Failure ? null : (EpgStats) result;
        App.mainHandler.post(() -> {
            if (this.generation != AppState.epgLoadGeneration) {
                return;
            }
            AppState.listener = stats;
            AppState.sourceList = this.sources;
            AppState.lastIndex++;
            AppState.notifyListeners(MainSection.EPG);
            this.apply.execute();
        });
    }
}
