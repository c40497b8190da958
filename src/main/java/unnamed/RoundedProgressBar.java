/*
 * Draws a horizontal bar centered vertically in the view: a full-width rounded track, then a
 * rounded fill whose width follows progress. The setters change fields that onDraw and onMeasure
 * read. Progress and track color redraw on change, while a new fill color shows at the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import io.dalvitor.TvActivity;

/** Rounded progress bar with a solid track and a solid fill. */
public final class RoundedProgressBar extends View {

    public final float barHeight;
    public final Paint trackPaint;
    public final Paint progressPaint;
    public final RectF bounds;
    /** Widget width cap in dp (0 = unlimited). */
    public int maxWidth;
    /** Fill color. */
    public int color;
    /** Empty-track color. */
    public int trackColor;
    /**
     * The fill fraction. Values outside 0..1 are clamped only when drawn.
     */
    public float progress;

    public RoundedProgressBar(TvActivity ctx, float barHeight) {
        super(ctx);
        this.barHeight = barHeight;
        float d = UiStyle.density;
        this.color = UiStyle.colorProgress;
        this.trackColor = 402653183; // 0x17FFFFFF
        this.trackPaint = UiStyle.createPaint(402653183);
        this.progressPaint = UiStyle.createPaint(UiStyle.colorProgress);
        this.bounds = new RectF();
    }

    public RoundedProgressBar(TvActivity tvActivity) {
        this(tvActivity, 6.0f);
    }

    public final int getColor() {
        return this.color;
    }

    public final int getMaxWidth() {
        return this.maxWidth;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final int getTrackColor() {
        return this.trackColor;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        // barHeight is in dp, so scale by density.
        float barPx = this.barHeight * UiStyle.density;
        float top = (getHeight() - barPx) / 2.0f;
        // Example: a view height of 40px, density 2 and barHeight 6 give a 12px bar from y 14 to
        // 26, with corner radius 6.
        this.bounds.set(0.0f, top, getWidth(), top + barPx);
        float radius = barPx / 2.0f;
        canvas.drawRoundRect(this.bounds, radius, radius, this.trackPaint);
        // The fill color is copied into the paint on every draw, which is why setColor needs no
        // paint update.
        this.progressPaint.setColor(this.color);
        // Reuses bounds with the right edge shortened. With width 300 and progress 0.5, the fill
        // ends at 150; progress 1.4 fills the full width.
        this.bounds.right = getWidth() * MediaStreamUtils.clampFloat(this.progress, 0.0f, 1.0f);
        canvas.drawRoundRect(this.bounds, radius, radius, this.progressPaint);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.maxWidth > 0) {
            float f = UiStyle.density;
            // The cap only narrows the view: a measured width under it is left alone, and the
            // measured height is kept.
            if (getMeasuredWidth() > UiStyle.dp(this.maxWidth)) {
                setMeasuredDimension(UiStyle.dp(this.maxWidth), getMeasuredHeight());
            }
        }
    }

    public final void setColor(int value) {
        this.color = value;
    }

    public final void setMaxWidth(int value) {
        this.maxWidth = value;
    }

    public final void setProgress(float value) {
        // An equal value returns early, which skips a redraw.
        if (this.progress == value) {
            return;
        }
        this.progress = value;
        invalidate();
    }

    public final void setTrackColor(int value) {
        if (this.trackColor != value) {
            this.trackColor = value;
            this.trackPaint.setColor(value);
            invalidate();
        }
    }
}
