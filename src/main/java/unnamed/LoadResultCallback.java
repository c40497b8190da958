/*
 * Receives image-load results for a BitmapLoader and ignores any result whose key no longer
 * matches the loader's currentKey. Mode 0 handles the first result: it stores the bitmap (even
 * null), clears pendingLoad and redraws. If ImageCache.needsRevalidate says so, it then starts a
 * second request whose result comes back as mode 1. Mode 1 replaces the shown bitmap only when the
 * new one is non-null and different, so a failed or identical refresh leaves the picture as it is.
 */
package unnamed;

import android.view.View;

public final class LoadResultCallback implements Callback {
    public final int mode;
    public final BitmapLoader holder;
    public final String key;

    public LoadResultCallback(BitmapLoader holder, String key, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final Object invoke(Object bitmapRaw) {
        ThemedBitmap bitmap = (ThemedBitmap)bitmapRaw;
        switch (mode) {
        case 0: {
            final BitmapLoader holder = this.holder;
            String requestedKey = this.key;
            Unit unit = Unit.INSTANCE;
            // A mismatched key means the loader has moved on to another image, so this result is
            // dropped.
            if (!((String) holder.currentKey).equals(requestedKey)) {
                return unit;
            }
            holder.pendingLoad = null;
            holder.currentBitmap = bitmap;
            ((View) holder.view).invalidate();
            if (bitmap != null) {
                BitmapLruCache memoryCache = ImageCache.memoryCache;
                if (ImageCache.needsRevalidate(requestedKey, holder.context)) {
                    LoadRequest request = new LoadRequest(holder, requestedKey, 1);
                    holder.pendingLoad = ImageCache.requestImage(requestedKey, holder.context, request, new LoadResultCallback(holder, requestedKey, 1));
                }
            }
            return unit;
        }
        default: {
            BitmapLoader holder = this.holder;

            String key = this.key;
            Unit unit = Unit.INSTANCE;
            if (!((String) holder.currentKey).equals(key)) {
                return unit;
            }
            holder.pendingLoad = null;
            if (bitmap != null && bitmap != (ThemedBitmap) holder.currentBitmap) {
                holder.currentBitmap = bitmap;
                ((View) holder.view).invalidate();
            }
            return unit;
        }
        }
    }
}
