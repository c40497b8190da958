/*
 * Draws a thumbnail tile as a background shape followed by either a centre-cropped bitmap or a
 * placeholder. The bitmap is clipped to the same rounded bounds, and in rounded mode a one-pixel
 * border is stroked over it. With no usable bitmap, BitmapLoader draws the placeholder, and a
 * centred icon is drawn if that draw returns false. The bitmap field is read on each draw, and the
 * bounds, source rect and clip path are reused across draws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public final class ImageThumbnailView extends View {
    public final boolean rounded;
    public final boolean loading;
    public final BitmapLoader placeholderDrawer;
    public final Paint backgroundPaint;
    public final Paint borderPaint;
    public final Paint bitmapPaint;
    public final Paint placeholderPaint;
    public final Paint iconPaint;
    public final Rect srcRect;

    public final RectF bounds;
    public final float iconSize;
    public final Path clipPath;

    /**
     * Drawn when non-null with positive width and height; otherwise the placeholder path is taken.
     */
    public Bitmap bitmap;

    public ImageThumbnailView(Context context, float iconSize, boolean rounded) {
        super(context);
        this.iconSize = iconSize;
        this.rounded = rounded;
        ThemeColors colors = UiUtils.getAppTheme(context);
        loading = UiUtils.isDarkMode(context);
        placeholderDrawer = new BitmapLoader(this, iconSize);

        Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p1.setColor(rounded ? colors.colorPrimary : colors.colorBackground);
        backgroundPaint = p1;

        Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(1.0f);
        p2.setColor(colors.colorOverlay);
        borderPaint = p2;

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        Paint p3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p3.setColor(-6643028);
        placeholderPaint = p3;

        iconPaint = IconDrawer.create(colors.colorDivider);
        bounds = new RectF();
        clipPath = new Path();
        srcRect = new Rect();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = rounded ? UiUtils.viewDpToPx(this, 9.0f) : 0f;
        RectF bounds = this.bounds;
        if (rounded) {
            // Insetting by half a pixel keeps the 1-pixel border stroke fully inside the view.
            bounds.set(0.5f, 0.5f, w - 0.5f, h - 0.5f);
        } else {
            bounds.set(0, 0, w, h);
        }

        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);

        Bitmap bitmap = this.bitmap;
        Paint borderPaint = this.borderPaint;
        Paint bitmapPaint = this.bitmapPaint;

        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Scale to cover the view and crop the centre of the bitmap.
            float scale = Math.max(w / bitmap.getWidth(), h / bitmap.getHeight());

            // The view size divided by scale gives the source region to show, clamped to the
            // bitmap for rounding. For a 200x100 view and a 400x400 bitmap, scale is 0.5, so the
            // region is 400x200 and the source rect is 0,100 to 400,300.
            int width = Math.min((int) (w / scale), bitmap.getWidth());
            int height = Math.min((int) (h / scale), bitmap.getHeight());

            int left = (bitmap.getWidth() - width) / 2;
            int top = (bitmap.getHeight() - height) / 2;
            int right = (bitmap.getWidth() + width) / 2;
            int bottom = (bitmap.getHeight() + height) / 2;

            Rect src = srcRect;
            src.set(left, top, right, bottom);

            Path path = clipPath;
            path.reset();
            path.addRoundRect(bounds, radius, radius, Path.Direction.CW);

            // Save and restore keep the clip from affecting the border drawn afterward.
            canvas.save();
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, src, bounds, bitmapPaint);
            canvas.restore();

            if (rounded) {
                canvas.drawRoundRect(bounds, radius, radius, borderPaint);
            }
        } else {
            if (rounded) {
                canvas.drawRoundRect(bounds, radius, radius, borderPaint);
            }

            // The shared bounds rect is overwritten here with the placeholder area, which is as
            // tall as 0.6 of its width; each draw resets bounds at the top before using it.
            float iconW = UiUtils.viewDpToPx(this, iconSize);
            float iconH = UiUtils.viewDpToPx(this, iconSize * 0.6f);
            bounds.set((w - iconW) / 2.0f, (h - iconH) / 2.0f, (w + iconW) / 2.0f, (h + iconH) / 2.0f);

            if (!placeholderDrawer.draw(canvas, bounds, bitmapPaint, placeholderPaint, 255, loading)) {
                IconDrawer.draw(canvas, bounds.centerX(), bounds.centerY(), UiUtils.viewDpToPx(this, 20.0f), iconPaint);
            }
        }
    }
}
