/*
 * Reacts to Android memory callbacks in one of two ways chosen by the kind field: it either writes
 * a log line or clears the PreviewManager cache. Configuration changes are ignored.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

// kind 0 logs memory warnings; any other kind clears the preview cache.
public final class MemoryCallback implements ComponentCallbacks2 {
    public final int kind;

    public MemoryCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public final void onLowMemory() {
        switch(this.kind) {
            case 0:
                GlTraceLogger.INSTANCE.appendLog("系统内存不足");
                return;
            default:
                PreviewManager.clearCache();
                return;
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        switch(this.kind) {
            case 0:
                GlTraceLogger.INSTANCE.appendLog("系统要求释放内存 " + level);
                return;
            default:
                // 40 is ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, so background and higher
                // levels (60, 80) clear the cache, while running-state levels (5, 10, 15) and
                // UI_HIDDEN (20) keep it.
                if (level >= 40) {
                    PreviewManager.clearCache();
                }
                return;
        }
    }
}
