/*
 * Reports a PixelCopy outcome to a Callback as a Boolean, true when the result code is 0, which is
 * PixelCopy.SUCCESS.
 */
package unnamed;

import android.view.PixelCopy;

/** Forwards whether a PixelCopy request succeeded to the registered consumer. */
public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {

    public final int mode;
    public final Callback callback;

    public PixelCopyCallback(int mode, Callback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onPixelCopyFinished(int result) {
        Callback sink = callback;

        // Both modes send the same value.
        switch(mode) {
            case 0:
                sink.invoke(result == 0);
                return;
            default:
                sink.invoke(result == 0);
                return;
        }
    }
}
