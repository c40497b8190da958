package unnamed;

import android.window.OnBackInvokedDispatcher;

/**
 * Registers an overlay's back callback ahead of the screen's own ones. API 33 and later only.
 */
public abstract class BackDispatch extends BackDispatcherCompat {
    public static void register(OnBackInvokedDispatcher dispatcher, BackHandler handler) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, handler);
    }
}
