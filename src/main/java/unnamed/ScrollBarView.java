/*
 * Abstract vertical list view whose subclasses draw items of varying height. The view tracks a
 * focused item and a scroll position. Prefix sums of the item heights in offsets map each index to
 * its top y. setItemCount and refreshOffsets rebuild those sums, and scrollToItem uses them to
 * place the focused item at the anchor fraction of the viewport, with or without animation. onDraw
 * uses computeVisibleRange to find the items on screen, passes each one's screen y to drawItem,
 * and then paints fade gradients at the edges where content continues. The drawing helpers all
 * share one scratch RectF, so its contents are valid only within a single call.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import io.dalvitor.TvActivity;

public abstract class ScrollBarView extends View {
    public static final int NONE = 0;
    /**
     * Share of the free viewport height, meaning the viewport minus the item's own height, kept
     * above the focused item when scrolling to it.
     */
    public float anchor;
    public final Paint bitmapPaint;
    public final Path clipPath;
    public int count;
    public final Paint gradientPaint;
    public ValueAnimator scrollAnimator;
    public final Paint shadowPaint;
    public boolean showFocus;
    public final Rect srcRect;
    public final Paint accentPaint;
    public int fadeColor;
    /**
     * Height of the edge fade in pixels; zero or less turns the fade off.
     */
    public int fadeHeight;
    /**
     * Focused index, or -1 for no focus; kept in [-1, count-1].
     */
    public int focus;
    /**
     * Width the thumb shader was last built for; -1 forces a rebuild on the first drawItemBar
     * call.
     */
    public float lastWidth;
    public final RectF rectTmp;
    /**
     * Content y shown at the top of the viewport, kept between 0 and total height minus view
     * height.
     */
    public float scrollOffset;
    public final Paint thumbPaint;

    /**
     * offsets[i] is the top of item i and offsets[count] is the total content height, so the array
     * holds count+1 entries.
     */
    public float[] offsets = new float[1];
    public final Paint outlinePaint;

    public ScrollBarView(TvActivity activity) {
        super(activity);
        this.anchor = 0.4f;
        this.focus = -1;
        this.gradientPaint = new Paint();
        this.showFocus = true;
        this.fadeColor = UiStyle.colorPrimary;
        this.thumbPaint = new Paint(1);
        Paint outlinePaint = new Paint(1);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(UiStyle.colorScrim);
        this.outlinePaint = outlinePaint;
        this.accentPaint = new Paint(1);
        this.accentPaint.setColor(UiStyle.colorSurfaceVariant);
        this.lastWidth = -1.0f;
        this.rectTmp = new RectF();
        this.clipPath = new Path();
        Paint shadowPaint = new Paint(1);
        shadowPaint.setColor(-421731608);
        this.shadowPaint = shadowPaint;
        // Flags 1 and 2 turn on anti-aliasing and bitmap filtering for smooth scaled bitmaps.
        this.bitmapPaint = new Paint(3);
        this.srcRect = new Rect();
    }

    /**
     * Returns the text unchanged when it fits within f pixels, and only otherwise truncates it at
     * the end.
     */
    public static final CharSequence ellipsize(CharSequence charSequence, TextPaint textPaint, float f) {
        charSequence.getClass();
        textPaint.getClass();
        return textPaint.measureText(charSequence, 0, charSequence.length()) <= f ? charSequence : TextUtils.ellipsize(charSequence, textPaint, f, TextUtils.TruncateAt.END);
    }

    /**
     * Offsets are rebuilt before focus is clamped, because scrollToItem reads them; item heights
     * 10 and 20 give offsets 0, 10 and 30. A focus of -1 or an empty list still scrolls to item 0,
     * without animation.
     */
    public static final void setItemCount(ScrollBarView scrollBarView, int i, int i2) {
        scrollBarView.count = i;
        float[] offsets = new float[i + 1];
        scrollBarView.offsets = offsets;
        for (int i3 = 0; i3 < i; i3++) {
            int i4 = i3 + 1;
            offsets[i4] = scrollBarView.getItemHeight(i3) + scrollBarView.offsets[i3];
        }
        // Clamps the requested focus to the new range: with 3 items, a request of 7 becomes 2, and
        // an empty list always gives -1.
        int value = i == 0 ? -1 : MediaStreamUtils.clampInt(i2, -1, i - 1);
        scrollBarView.focus = value;
        scrollBarView.scrollToItem(value < 0 ? 0 : value, false);
        scrollBarView.invalidate();
    }

    public static final void focusItem(ScrollBarView scrollBarView, int i) {
        scrollBarView.setFocusIndex(i, true);
    }

    /**
     * Draws a gradient-filled rounded bar with an outline, plus an optional accent strip on the
     * left. The shader is built in local coordinates after the translate, so it is rebuilt only
     * when the bar width changes.
     */
    public final void drawItemBar(Canvas canvas, float left, float top, float right, float bottom, float radius, boolean hasAccent) {
        float width = right - left;
        float lastWidth = this.lastWidth;
        Paint thumbPaint = this.thumbPaint;
        Paint outlinePaint = this.outlinePaint;
        if (width != lastWidth) {
            this.lastWidth = width;
            thumbPaint.setShader(new LinearGradient(0.0f, 0.0f, width, 0.0f, UiStyle.colorRipple, UiStyle.colorShadow, Shader.TileMode.CLAMP));
            outlinePaint.setStrokeWidth(UiStyle.density * 2.0f);
        }
        canvas.save();
        canvas.translate(left, top);
        float height = bottom - top;
        RectF tmp = getTmp();
        tmp.set(0.0f, 0.0f, width, height);
        float density = UiStyle.density * radius;
        canvas.drawRoundRect(tmp, density, density, thumbPaint);
        // Insets by half the stroke width so the outline stays inside the bar, and shrinks the
        // corner radius by the same amount so it follows the fill.
        float strokeWidth = outlinePaint.getStrokeWidth() / 2.0f;
        tmp.inset(strokeWidth, strokeWidth);
        float f5 = density - strokeWidth;
        canvas.drawRoundRect(tmp, f5, f5, outlinePaint);
        if (hasAccent) {
            // Accent strip 4dp wide and 42dp tall, centered vertically: with density 1 and a bar
            // 100 tall, it spans y 29 to 71.
            float density2 = UiStyle.density * 42.0f;
            float f6 = (height - density2) / 2.0f;
            tmp.set(0.0f, f6, UiStyle.density * 4.0f, density2 + f6);
            float density3 = UiStyle.density * 2.0f;
            canvas.drawRoundRect(tmp, density3, density3, this.accentPaint);
        }
        canvas.restore();
    }

    /**
     * Scales the icon, keeping its aspect ratio, to fit 72% of the f3 by f4 box, then centers it.
     * For a 100 by 50 box and a 40 by 40 icon, the scale is min(1.8, 0.9) = 0.9, giving 36 by 36
     * drawn at offset 32, 7.
     */
    public final void drawCover(Canvas canvas, ThemedBitmap themedBitmap, float f, float f2, float f3, float f4) {
        Bitmap icon = themedBitmap.icon;
        float scale = Math.min((f3 * 0.72f) / icon.getWidth(), (f4 * 0.72f) / icon.getHeight());
        float width = icon.getWidth() * scale;
        float height = icon.getHeight() * scale;
        float f9 = (f3 - width) / 2.0f;
        float f10 = f + f9;
        float f11 = (f4 - height) / 2.0f;
        float f12 = f2 + f11;
        RectF tmp = getTmp();
        // Dark icons get a light backdrop so they stay visible
        if (themedBitmap.theme == Theme.DARK) {
            // The backdrop padding is capped by the centering margin, so the backdrop never spills
            // outside the box.
            float min = Math.min(UiStyle.density * 7.0f, f9);
            float min2 = Math.min(UiStyle.density * 5.0f, f11);
            float f13 = UiStyle.density * 7.0f;
            tmp.set(f10 - min, f12 - min2, f10 + width + min, f12 + height + min2);
            canvas.drawRoundRect(tmp, f13, f13, this.shadowPaint);
        }
        tmp.set(f10, f12, width + f10, height + f12);
        canvas.drawBitmap(icon, (Rect) null, tmp, this.bitmapPaint);
    }

    /**
     * Center-crops the bitmap to the f3 by f4 destination aspect ratio and then draws it clipped
     * to a rounded rect of radius f5 dp. For a 200 by 100 bitmap into 100 by 100, 20000 exceeds
     * 10000, so the crop width is 100 and the source spans x 50 to 150.
     */
    public final void drawClippedBitmap(Canvas canvas, Bitmap bitmap, float f, float f2, float f3, float f4, float f5) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float f6 = width * f4;
        float f7 = height * f3;
        if (f6 > f7) {
            int i = (int) (f7 / f4);
            this.srcRect.set((width - i) / 2, 0, (width + i) / 2, height);
        } else {
            int i2 = (int) (f6 / f3);
            this.srcRect.set(0, (height - i2) / 2, width, (height + i2) / 2);
        }
        RectF tmp = getTmp();
        float f8 = f3 + f;
        float f9 = f4 + f2;
        tmp.set(f, f2, f8, f9);
        Path clipPath = this.clipPath;
        clipPath.reset();
        float density = UiStyle.density * f5;
        clipPath.addRoundRect(tmp, density, density, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawBitmap(bitmap, this.srcRect, tmp, this.bitmapPaint);
        canvas.restore();
    }

    /**
     * Clears the shader so the next onDraw rebuilds the gradient with the new color and height.
     */
    public final void setColors(int i, int i2) {
        this.fadeColor = i;
        this.fadeHeight = i2;
        this.gradientPaint.setShader(null);
    }

    public final void drawRoundRectFill(Canvas canvas, float f, float f2, float f3, float f4, float f5, Paint paint) {
        paint.getClass();
        RectF tmp = getTmp();
        tmp.set(f, f2, f3, f4);
        // The radius is given in dp and converted to pixels here.
        float density = UiStyle.density * f5;
        canvas.drawRoundRect(tmp, density, density, paint);
    }

    public final float getAnchor() {
        return this.anchor;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getFocus() {
        return this.focus;
    }

    public final boolean getShowFocus() {
        return this.showFocus;
    }

    public final RectF getTmp() {
        return this.rectTmp;
    }

    /**
     * Every item is selectable by default; subclasses can override this to make focus moves skip
     * items.
     */
    public boolean isSelectable(int i) {
        return true;
    }

    /**
     * Steps from i in increments of i2 to the first selectable index inside [0, count), and
     * returns i when none is found. From 2 with step 1 and 5 items, if item 3 is not selectable,
     * the result is 4.
     */
    public final int findSelectable(int i, int i2) {
        int i3 = i + i2;
        while (i3 >= 0 && i3 < this.count) {
            if (isSelectable(i3)) {
                return i3;
            }
            i3 += i2;
        }
        return i;
    }

    public abstract void drawItem(Canvas canvas, int i, float f, float f2, boolean z);

    public abstract float getItemHeight(int i);

    /**
     * Reuses the existing offsets array, so it is only valid while count matches the size
     * setItemCount allocated. Use it after item heights change.
     */
    public final void refreshOffsets() {
        int itemCount = getCount();
        if (itemCount == 0) {
            invalidate();
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            this.offsets[i + 1] = this.offsets[i] + getItemHeight(i);
        }
        int i2 = this.focus;
        if (i2 >= 0) {
            scrollToItem(i2, false);
            return;
        }
        // With no focus, only re-clamps the scroll position to the new content height, so the view
        // doesn't scroll past the end.
        this.scrollOffset = MediaStreamUtils.clampFloat(this.scrollOffset, 0.0f, Math.max(0.0f, this.offsets[getCount()] - getHeight()));
        invalidate();
    }

    /**
     * Target is the item's top minus anchor times the viewport height left over after the item.
     * For a 100 tall view, an item at 300 that is 20 tall and anchor 0.4, that gives 300 - 32 =
     * 268, which is then clamped to [0, total - height].
     */
    public final void scrollToItem(int i, boolean animated) {
        // An empty list or a view not yet laid out can't place an item, so the scroll position
        // resets to 0.
        if (this.count == 0 || getHeight() == 0) {
            this.scrollOffset = 0.0f;
            return;
        }
        final float f2 = this.offsets[this.count];
        float itemHeight = getItemHeight(MediaStreamUtils.clampInt(i, 0, this.count - 1));
        int j3 = this.count;
        final float v = MediaStreamUtils.clampFloat(this.offsets[MediaStreamUtils.clampInt(i, 0, j3 - 1)] - ((getHeight() - itemHeight) * this.anchor), 0.0f, Math.max(0.0f, f2 - getHeight()));
        final ValueAnimator valueAnimator = this.scrollAnimator;
        if (valueAnimator != null) {
            // Cancels any running animation first, so an older animation can't overwrite the new
            // target.
            valueAnimator.cancel();
        }
        // A view that isn't shown jumps directly, since an animation would not be seen.
        if (!animated || !isShown()) {
            this.scrollOffset = v;
            invalidate();
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(this.scrollOffset, v);
        animator.setDuration(160L);
        animator.setInterpolator(UiStyle.easeInterpolator);
        animator.addUpdateListener(new AnimatedValueListener(this));
        animator.start();
        this.scrollAnimator = animator;
    }

    public final void setAnchor(float f) {
        this.anchor = f;
    }

    /**
     * Setting the same index again does nothing. Setting -1 clears the focus but leaves the scroll
     * position where it is.
     */
    public final void setFocusIndex(int i, boolean animated) {
        final int j;
        j = this.count == 0 ? -1 : MediaStreamUtils.clampInt(i, -1, this.count - 1);
        if (j == this.focus) {
            return;
        }
        this.focus = j;
        if (j >= 0) {
            scrollToItem(j, animated);
        }
        invalidate();
    }

    public final void setShowFocus(boolean showFocus) {
        if (this.showFocus != showFocus) {
            this.showFocus = showFocus;
            invalidate();
        }
    }

    /**
     * i is the step direction and z enables wrapping. Without a selectable item in that direction,
     * wrapping restarts the search from just past the opposite end. If the wrapped search also
     * finds nothing, the current focus is kept.
     */
    public final int findNextFocus(int i, boolean z) {
        int j;
        j = findSelectable(this.focus, i);
        // With no focus (-1) and step 1, the search begins at index 0.
        if (j == this.focus && z) {
            // Wrap around to the other end of the list
            j = findSelectable(i > 0 ? -1 : this.count, i);
            return j < 0 || j >= this.count ? this.focus : j;
        } else {
            return j;
        }
    }

    /**
     * Binary search finds the last item whose top is at or above the scroll position, then extends
     * j while the next item starts above the viewport bottom. With offsets 0, 10, 30, 60, scroll
     * 15 and height 20, this gives items 1 to 2.
     */
    public final IntRange2 computeVisibleRange() {
        int itemCount = getCount();
        if (itemCount == 0) {
            return IntRange2.EMPTY;
        }
        int i = 0;
        int i2 = itemCount - 1;
        while (i < i2) {
            int i3 = (i + i2 + 1) / 2;
            if (this.offsets[i3] <= this.scrollOffset) {
                i = i3;
            } else {
                i2 = i3 - 1;
            }
        }
        int j;
        for (j = i; j < this.count - 1; j++) {
            if (!(this.offsets[j + 1] < this.scrollOffset + getHeight())) {
                break;
            }
        }
        return new IntRange2(i, j, 1);
    }


    @Override
    public void onDraw(Canvas canvas) {
        int i;
        canvas.getClass();
        if (getCount() == 0) {
            return;
        }
        float width = getWidth();
        IntRange2 computeVisibleRange = computeVisibleRange();
        int i2 = computeVisibleRange.first;
        int i3 = computeVisibleRange.last;
        if (i2 <= i3) {
            while (true) {
                // An item is passed as focused only while showFocus is on; its y is its offset
                // minus the scroll position.
                drawItem(canvas, i2, this.offsets[i2] - this.scrollOffset, width, this.showFocus && i2 == this.focus);
                if (i2 == i3) {
                    break;
                } else {
                    i2++;
                }
            }
        }
        if (this.fadeHeight > 0) {
            if (this.gradientPaint.getShader() == null) {
                // The gradient runs from fadeColor to the same RGB at zero alpha, so the fade
                // blends into the background.
                this.gradientPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, this.fadeHeight, i = this.fadeColor, i & 16777215, Shader.TileMode.CLAMP));
            }
            float height = getHeight();
            // Draws the bottom fade only when more than one pixel of content lies below the
            // viewport. The canvas is flipped at the bottom edge so the same top-down gradient can
            // be reused.
            if (this.offsets[this.count] - this.scrollOffset > height + 1.0f) {
                canvas.save();
                canvas.translate(0.0f, height);
                canvas.scale(1.0f, -1.0f);
                canvas.drawRect(0.0f, 0.0f, width, this.fadeHeight, this.gradientPaint);
                canvas.restore();
            }
            if (this.scrollOffset > 1.0f) {
                // The top fade appears only after scrolling more than one pixel, and is limited to
                // 66% of the fade height and to the view height.
                canvas.drawRect(0.0f, 0.0f, width, Math.min(this.fadeHeight * 0.66f, height), this.gradientPaint);
            }
        }
    }

    @Override // android.view.View
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        // Drops the cached shader so the next onDraw rebuilds it, then scrolls again so the focus
        // keeps its anchor in the new viewport.
        this.gradientPaint.setShader(null);
        int i5 = this.focus;
        if (i5 >= 0) {
            scrollToItem(i5, false);
        }
    }


    /** The same as drawClippedBitmap. */
    public final void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float width, float height, float radius) {
        drawClippedBitmap(canvas, bitmap, left, top, width, height, radius);
    }

    /** The same as drawRoundRectFill. */
    public final void fillRoundRect(Canvas canvas, float left, float top, float right, float bottom, float radius, Paint paint) {
        drawRoundRectFill(canvas, left, top, right, bottom, radius, paint);
    }

    /** The same as drawCover. */
    public final void drawBadge(Canvas canvas, ThemedBitmap badge, float left, float top, float width, float height) {
        drawCover(canvas, badge, left, top, width, height);
    }

    /** The same as drawItemBar. */
    public final void drawFocus(Canvas canvas, float left, float top, float right, float bottom, float radius, boolean hasAccent) {
        drawItemBar(canvas, left, top, right, bottom, radius, hasAccent);
    }
}
