/*
 * A deferred action on a key and a callback. Mode 0 passes both to AppState.addManualSource. Any
 * other mode computes a native hash of the key and posts a DeferredCallback, carrying the callback
 * and that hash, to App.mainHandler. Both paths return Unit.INSTANCE.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

public final class PostTask implements Task2 {
    public final int mode;
    public final String key;
    public final Callback callback;

    public PostTask(int mode, Callback callback, String key) {
        this.mode = mode;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
            {
                String line = this.key;
                Callback callback = this.callback;
                AppState state = AppState.INSTANCE;
                state.addManualSource(line, callback);
                return Unit.INSTANCE;
            }
            default:
            {
                String key = this.key;
                Callback callback = this.callback;
                int hash = Native.computeStringHash(key);
                App.mainHandler.post(new DeferredCallback(callback, hash, 0));
                return Unit.INSTANCE;
            }
        }
    }
}
