package unnamed;

import io.dalvitor.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Deletes the guide cache files (epg-*.bin in the cache folder) that no source uses any more, on
 * the channel store's executor, then forgets the update times of the sources whose file went.
 */
public final class EpgCleanupTask implements Runnable {
    public final long now;
    public final Set keep;
    public final Map updatedByFile;
    public final int kind;

    public EpgCleanupTask(long now, Set keep, Map updatedByFile, int kind) {
        this.now = now;
        this.keep = keep;
        this.updatedByFile = updatedByFile;
        this.kind = kind;
    }

    @Override
    public void run() {
        File[] files = AppContext.get().getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        ArrayList forgotten = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith("epg-") && name.endsWith(".bin") && !this.keep.contains(name) && file.delete()) {
                ObjectPair updated = (ObjectPair) this.updatedByFile.get(name);
                if (updated != null) {
                    forgotten.add(updated.first);
                }
            }
        }
        if (!forgotten.isEmpty()) {
            App.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppState.epgTimestamps.keySet().removeAll(forgotten);
                }
            });
        }
    }
}
