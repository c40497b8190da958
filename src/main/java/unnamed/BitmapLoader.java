package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Loads one logo or cover image for a view and draws it. The image is asked of ImageCache at the
 * loader's size (in pixels, from the dp size given); the view is redrawn when it arrives. Loading
 * another key drops the pending load of the old one.
 */
public final class BitmapLoader {
    public final View view;
    /** The size the image is loaded at, in pixels. */
    public final int context;
    public Object currentKey;
    public ThemedBitmap currentBitmap;
    public Object pendingLoad;

    public BitmapLoader(View view, float sizeDp) {
        this.view = view;
        this.context = Math.max(1, (int) (sizeDp * view.getResources().getDisplayMetrics().density + 0.5f));
        this.currentKey = "";
    }

    /** Shows the image at url (empty for none); the image in memory is shown at once. */
    public final void load(String url) {
        if (url.equals(this.currentKey)) {
            return;
        }
        cancelPending();
        this.currentKey = url;
        this.currentBitmap = null;
        if (url.length() > 0) {
            this.pendingLoad = ImageCache.load(url, this.context, null, new LoadResultCallback(this, url, 0));
        }
        this.view.invalidate();
    }

    /** load under the name some callers use. */
    public final void setImage(String url) {
        load(url);
    }

    /** load under the name the channel page's adapter uses. */
    public final void setUrl(String url) {
        load(url);
    }

    /** clear under the name the channel page's adapter uses. */
    public final void reset() {
        clear();
    }

    /** Forgets the image and its pending load. */
    public final void clear() {
        cancelPending();
        this.currentKey = "";
        this.currentBitmap = null;
    }

    private void cancelPending() {
        Object pending = this.pendingLoad;
        if (pending != null) {
            ImageCache.cancelLoad(this.context, pending, (String) this.currentKey);
            this.pendingLoad = null;
        }
    }

    /**
     * Draws the image centred in bounds, scaled to fit, with bitmapPaint at the given alpha; in
     * the dark look an image's dark variant is used when it has one. When the image asks for an
     * outline, outlinePaint (if given) draws it around bounds. Returns false, drawing nothing,
     * while there is no image.
     */
    public final boolean draw(Canvas canvas, RectF bounds, Paint bitmapPaint, Paint outlinePaint, int alpha, boolean dark) {
        ThemedBitmap themed = this.currentBitmap;
        if (themed == null) {
            return false;
        }
        Bitmap bitmap = dark && themed.overlay != null ? themed.overlay : themed.icon;
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return false;
        }
        float scale = Math.min(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = bounds.centerX() - width / 2.0f;
        float top = bounds.centerY() - height / 2.0f;
        int previousAlpha = bitmapPaint.getAlpha();
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, (Rect) null, new RectF(left, top, left + width, top + height), bitmapPaint);
        bitmapPaint.setAlpha(previousAlpha);
        if (themed.outlined && outlinePaint != null) {
            float radius = Math.min(bounds.width(), bounds.height()) * 0.1f;
            canvas.drawRoundRect(bounds, radius, radius, outlinePaint);
        }
        return true;
    }

    /** draw under the name some callers use. */
    public final boolean drawTo(Canvas canvas, RectF bounds, Paint bitmapPaint, Paint outlinePaint, int alpha, boolean dark) {
        return draw(canvas, bounds, bitmapPaint, outlinePaint, alpha, dark);
    }
}
