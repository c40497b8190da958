package unnamed;

import android.content.Context;

/**
 * Tells whether the device can play a format offloaded, for the audio output built with context.
 */
public final class OffloadSupport {
    public final Context context;

    public OffloadSupport(Context context) {
        this.context = context;
    }
}
