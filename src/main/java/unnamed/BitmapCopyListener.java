package unnamed;

import android.graphics.Bitmap;
import android.view.PixelCopy;

/**
 * Hands the copied frame to the callback once PixelCopy is done, or null (and frees the bitmap)
 * when the copy failed.
 */
public final class BitmapCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Callback callback;
    public final Bitmap bitmap;
    public final int kind;

    public BitmapCopyListener(Callback callback, Bitmap bitmap, int kind) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            callback.invoke(bitmap);
            return;
        }
        bitmap.recycle();
        callback.invoke(null);
    }
}
