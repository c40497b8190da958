/*
 * Draws a ThemedBitmap cover scaled to fit the view and centred, keeping its aspect ratio. Covers
 * with Theme.DARK are shrunk inside padding and painted over a rounded backdrop. Nothing is drawn
 * until cover is set and both the bitmap and the view have a positive size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import io.dalvitor.TvActivity;

public final class CoverArtView extends View {
    /**
     * Flags 3 turn on anti-aliasing and bitmap filtering, so scaled artwork is smoothed;
     * backgroundPaint uses anti-aliasing only.
     */
    public final Paint bitmapPaint = new Paint(3);
    public final Paint backgroundPaint;

    public final float paddingX;
    public final float paddingY;
    public final float cornerRadius;
    public final RectF bounds = new RectF();
    public ThemedBitmap cover;

    public CoverArtView(TvActivity activity, float dp) {
        super(activity);

        this.backgroundPaint = new Paint(1);
        this.backgroundPaint.setColor(-421731608);

        // Padding scales with both dp and UiStyle.density: dp 1 at density 2 gives 24 px
        // horizontal and 16 px vertical. The corner radius reuses the horizontal padding.
        this.paddingX = 12.0f * dp * UiStyle.density;
        this.paddingY = dp * 8.0f * UiStyle.density;
        this.cornerRadius = this.paddingX;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Bitmap bitmap;
        float viewWidth;
        float viewHeight;

        Canvas canvas2 = canvas;

        ThemedBitmap bitmap2 = this.cover;
        // Zero sizes are rejected here, so the scale divisions below never divide by zero.
        if (bitmap2 == null ||
            (bitmap = bitmap2.icon).getWidth() <= 0 ||
            bitmap.getHeight() <= 0 ||
            getWidth() <= 0 ||
            getHeight() <= 0) {
            return;
        }

        viewWidth = getWidth();
        viewHeight = getHeight();
        // Dark artwork is drawn inset on a rounded backdrop.
        if (bitmap2.theme == Theme.DARK) {
            // Padding is capped at 12% of the width and 14% of the height. Trace: view 200×100,
            // padding 24×16 and bitmap 100×100 give padding 24×14, room 152×72, scale 0.72, a
            // 72×72 image at (64,14) and a backdrop of (40,0)-(160,100).
            float clampedPaddingX = Math.min(this.paddingX, viewWidth * 0.12f);
            float clampedPaddingY = Math.min(this.paddingY, viewHeight * 0.14f);

            float availableWidth = viewWidth - clampedPaddingX * 2.0f;
            float availableHeight = viewHeight - clampedPaddingY * 2.0f;
            // Room is floored at 1 px, so a tiny view still yields a positive scale.
            if (availableHeight < 1.0f) {
                availableHeight = 1.0f;
            }
            if (availableWidth < 1.0f) {
                availableWidth = 1.0f;
            }

            float scale = Math.min(availableWidth / bitmap.getWidth(), availableHeight / bitmap.getHeight());

            float dstWidth = bitmap.getWidth() * scale;
            float dstHeight = bitmap.getHeight() * scale;
            float dstLeft = (viewWidth - dstWidth) / 2.0f;
            float dstTop = (viewHeight - dstHeight) / 2.0f;
            float dstRight = dstLeft + dstWidth;
            float dstBottom = dstTop + dstHeight;

            // The backdrop extends the padding around the image but is clamped to the view edges.
            float headMostZero = dstLeft - clampedPaddingX;
            if (headMostZero < 0.0f) {
                headMostZero = 0.0f;
            }

            float upperBound = dstTop - clampedPaddingY;
            if (upperBound < 0.0f) {
                upperBound = 0.0f;
            }

            float tailMostMax = dstRight + clampedPaddingX;
            if (tailMostMax > viewWidth) {
                tailMostMax = viewWidth;
            }

            float backgroundBottom = dstBottom + clampedPaddingY;
            if (backgroundBottom > viewHeight) {
                backgroundBottom = viewHeight;
            }

            this.bounds.set(headMostZero, upperBound, tailMostMax, backgroundBottom);
            // bounds is reused, so the backdrop must be drawn before bounds is overwritten with
            // the image rectangle.
            canvas2.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
            this.bounds.set(dstLeft, dstTop, dstRight, dstBottom);
            canvas2.drawBitmap(bitmap, null, this.bounds, this.bitmapPaint);
            return;
        }

        // Other themes fill the view edge to edge: a 400×200 bitmap in a 200×200 view scales by
        // 0.5 to 200×100 at top 50.
        float scale = Math.min(
            viewWidth / bitmap.getWidth(),
            viewHeight / bitmap.getHeight()
        );

        float dstWidth = bitmap.getWidth() * scale;
        float dstHeight = bitmap.getHeight() * scale;
        float dstLeft = (viewWidth - dstWidth) / 2.0f;
        float dstTop = (viewHeight - dstHeight) / 2.0f;
        this.bounds.set(dstLeft, dstTop, dstLeft + dstWidth, dstTop + dstHeight);
        canvas2.drawBitmap(bitmap, null, this.bounds, this.bitmapPaint);
    }

}
