package unnamed;

import android.view.PixelCopy;

/**
 * Reports whether a PixelCopy request succeeded, as PixelCopyCallback of the same mode does.
 */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final PixelCopyCallback target;

    public PixelCopyListener(int mode, Callback callback) {
        this.target = new PixelCopyCallback(mode, callback);
    }

    @Override
    public void onPixelCopyFinished(int result) {
        this.target.onPixelCopyFinished(result);
    }
}
