package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * MemoryCallback under the name some callers use: kind 0 logs memory warnings, any other kind
 * frees the preview cache.
 */
public final class MemoryCallbacks implements ComponentCallbacks2 {
    public final MemoryCallback callback;

    public MemoryCallbacks(int kind) {
        this.callback = new MemoryCallback(kind);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        this.callback.onConfigurationChanged(configuration);
    }

    @Override
    public final void onLowMemory() {
        this.callback.onLowMemory();
    }

    @Override
    public final void onTrimMemory(int level) {
        this.callback.onTrimMemory(level);
    }
}
