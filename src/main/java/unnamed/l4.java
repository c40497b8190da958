package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A device id listener (h) registered with a context (g); the player unregisters it on release.
 */
public final class l4 {
    public final WeakReference g;
    public final xp h;

    public l4(Context context, xp listener) {
        this.g = new WeakReference(context);
        this.h = listener;
    }
}
