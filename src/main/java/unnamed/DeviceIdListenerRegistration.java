package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A device id listener (h) registered with a context (g); the player unregisters it on release.
 */
public final class DeviceIdListenerRegistration {
    public final WeakReference g;
    public final DeviceIdChangeListener h;

    public DeviceIdListenerRegistration(Context context, DeviceIdChangeListener listener) {
        this.g = new WeakReference(context);
        this.h = listener;
    }
}
