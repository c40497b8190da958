package unnamed;

import android.os.Handler;

/** Handlers on the current thread's looper, or on the main looper when the thread has none. */
public final class HandlerUtils {
    public static Handler createHandler(Handler.Callback callback) {
        return Bundles.createHandler(callback);
    }
}
