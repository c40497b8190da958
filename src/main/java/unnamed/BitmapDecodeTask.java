/*
 * Runs as a Runnable: strips the background from the result's icon, then posts a DispatchTask6 to
 * the main handler. That task carries the original result, position, url, callback and a new
 * ThemedBitmap holding the stripped logo.
 */
package unnamed;

import android.graphics.Bitmap;

import io.dalvitor.App;

public final class BitmapDecodeTask implements Runnable {

    public final ThemedBitmap result;
    public final int position;
    public final String url;
    public final SwitchLambda callback;

    @Override
    public final void run() {
        ThemedBitmap result = this.result;
        Bitmap bitmap = result.icon;
        Theme theme = result.theme;
        BitmapLruCache cache = ImageCache.memoryCache;
        Object decoded;
        try {
            decoded = ImageCache.stripBackground(bitmap);
        } catch (Throwable thrown) {
            decoded = new Failure(thrown);
        }
        // A failed strip leaves the logo null instead of aborting; the post to the main thread
        // still happens.
        Bitmap logo = (Bitmap) (decoded instanceof Failure ? null : decoded);
        ThemedBitmap cached = new ThemedBitmap(bitmap, theme, logo, 8);
        App.mainHandler.post(new DispatchTask6(result, position, url, cached, callback));
    }

    public BitmapDecodeTask(ThemedBitmap result, int position, String url, SwitchLambda callback) {
        this.result = result;
        this.position = position;
        this.url = url;
        this.callback = callback;
    }
}
