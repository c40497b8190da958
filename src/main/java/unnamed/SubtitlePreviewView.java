/*
 * Draws a 16:9 sample scene with a CaptionView child on top, as a preview of caption appearance.
 * onMeasure sizes the view and splits it into a scene rectangle and, in below mode, a caption band
 * underneath; onLayout places the child in one of them, and onDraw paints the band and the scene.
 * The below and bilingual flags are loaded from AppSettings on attach, where a settings listener
 * is also registered; detach removes it. Each setter lays out and redraws again only when its
 * value changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.FrameLayout;

public final class SubtitlePreviewView extends FrameLayout {
    /**
     * Each entry supplies the color, centerX, centerY and radiusX that onDraw uses as fractions of
     * the scene; the vertical radius is fixed at 0.45 of the scene height.
     */
    public static final OvalSpec CIRCLE_SPECS[] = {
            new OvalSpec(-7616406, 0.22f, 1.02f, 0.55f),
            new OvalSpec(-10508214, 0.80f, 1.10f, 0.65f),
    };
    public final CaptionView subtitleView;
    public final Paint paint;
    public final Path tailPath;
    public final RectF fullRect;
    public final RectF captionRect;
    public final EventDispatcher2 listener;
    public boolean below;
    public boolean bilingual;
    public LinearGradient gradient;
    /**
     * NaN start values never compare equal, so the first draw builds the gradient. After that it
     * is rebuilt only when the scene's top or bottom moves.
     */
    public float gradientTop;
    public float gradientBottom;

    public SubtitlePreviewView(Context context) {
        super(context);
        subtitleView = new CaptionView(context);
        fullRect = new RectF();
        captionRect = new RectF();
        // Paint(1) sets the anti-alias flag; this one Paint is shared by every fill in onDraw.
        paint = new Paint(1);
        tailPath = new Path();
        gradientTop = Float.NaN;
        gradientBottom = Float.NaN;
        setWillNotDraw(false);
        setClipToOutline(true);
        setOutlineProvider(new PreviewOutlineProvider(this));
        setClickable(false);
        setImportantForAccessibility(2);
        addView(subtitleView);
        updateCaption();
        listener = new EventDispatcher2(3, this);
    }

    /**
     * Fills a circle centered at the given fractions of the scene, with a radius scaled by height
     * only. Example: a 320x180 scene at (0,0) with 0.15, 0.22 and 0.1 gives center (48, 39.6) and
     * radius 18.
     */
    public static final void drawDot(SubtitlePreviewView previewView, Canvas canvas, RectF rectF, float width, float height, float xFraction, float yFraction, float radiusFraction, int color) {
        Paint paint = previewView.paint;
        paint.setColor(color);
        canvas.drawCircle(rectF.left + (xFraction * width), rectF.top + (yFraction * height), height * radiusFraction, paint);
    }

    public final void updateCaption() {
        // The second line, used only in bilingual mode, is picked so it never equals the first.
        String str = Strings.format("\u8fd9\u662f\u5b57\u5e55\u7684\u6837\u5b50", new Object[0]);
        CaptionView.setCaptionDefaults(subtitleView, str, this.bilingual
                ? (!str.equals("This is how subtitles look") ? "This is how subtitles look" : "\u8fd9\u662f\u5b57\u5e55\u7684\u6837\u5b50")
                : null, null, 28);
    }

    public final boolean getBelow() {
        return below;
    }

    public final boolean getBilingual() {
        return bilingual;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        SynchronizedLazy synchronizedLazy = AppSettings.preferencesHolder;
        setBelow(AppSettings.getPreferences().getBoolean("captionBelow", false));
        // Bilingual needs all three conditions: translation on, isPro true and display mode
        // BILINGUAL.
        setBilingual(AppSettings.isSubtitleTranslate() && LicenseManager.isPro() && AppSettings.getSubtitleDisplayMode() == SubtitleMode.BILINGUAL);
        AppSettings.addListener(listener);
    }

    @Override
    public final void onDetachedFromWindow() {
        SynchronizedLazy synchronizedLazy = AppSettings.preferencesHolder;
        AppSettings.removeListener(listener);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        RectF captionRect = this.captionRect;
        RectF rectF = this.fullRect;
        if (!captionRect.isEmpty()) {
            Paint paint = this.paint;
            // The shader is cleared so a gradient left from an earlier draw does not override the
            // band's solid color.
            paint.setShader(null);
            paint.setColor(-16777216);
            canvas.drawRect(captionRect, paint);
        }
        float width = rectF.width();
        float height = rectF.height();
        // A zero-sized scene, as before measuring, skips all scene drawing but still paints the
        // band.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        canvas.save();
        canvas.clipRect(rectF);
        Paint paint2 = this.paint;
        LinearGradient linearGradient = this.gradient;
        if (linearGradient == null || this.gradientTop != rectF.top || this.gradientBottom != rectF.bottom) {
            this.gradientTop = rectF.top;
            this.gradientBottom = rectF.bottom;
            linearGradient = new LinearGradient(0.0f, rectF.top, 0.0f, rectF.bottom, -7353360, -2560264, Shader.TileMode.CLAMP);
            this.gradient = linearGradient;
        }
        paint2.setShader(linearGradient);
        canvas.drawRect(rectF, paint2);
        paint2.setShader(null);
        drawDot(this, canvas, rectF, width, height, 0.15f, 0.22f, 0.1f, -10934);
        drawDot(this, canvas, rectF, width, height, 0.58f, 0.2f, 0.07f, -1);
        drawDot(this, canvas, rectF, width, height, 0.66f, 0.16f, 0.09f, -1);
        drawDot(this, canvas, rectF, width, height, 0.75f, 0.21f, 0.065f, -1);
        float bubbleLeft = rectF.left + (0.58f * width);
        float bubbleTop = rectF.top + (0.2f * height);
        // The rounded bar starts near the second dot's center. Its height is 0.085 of the scene
        // and its corner radius is half that, so its ends are semicircles. It uses the color left
        // by the last drawDot call.
        canvas.drawRoundRect(bubbleLeft - (0.02f * height), bubbleTop, bubbleLeft - (0.02f * height) + (width * 0.17f) + (height * 0.04f), (height * 0.085f) + bubbleTop, (height * 0.085f) / 2.0f, (height * 0.085f) / 2.0f, paint2);
        for (int i = 0; i < 2; i++) {
            OvalSpec circleSpec = CIRCLE_SPECS[i];
            paint2.setColor(circleSpec.color);
            canvas.drawOval(rectF.left + ((circleSpec.centerX - circleSpec.radiusX) * width), rectF.top + ((circleSpec.centerY - 0.45f) * height), rectF.left + ((circleSpec.centerX + circleSpec.radiusX) * width), rectF.top + ((circleSpec.centerY + 0.45f) * height), paint2);
        }
        Path path = this.tailPath;
        path.reset();
        // The closed shape runs from the bottom edge at 0.4 of the width, curves up to 0.66 of the
        // height, crosses, and curves back down to the bottom at 0.66 of the width.
        path.moveTo(rectF.left + (0.4f * width), rectF.bottom);
        path.quadTo(rectF.left + (0.58f * width), rectF.top + (0.86f * height), rectF.left + (0.52f * width), rectF.top + (0.66f * height));
        path.lineTo(rectF.left + (0.55f * width), rectF.top + (0.66f * height));
        path.quadTo(rectF.left + (0.66f * width), rectF.top + (0.84f * height), rectF.left + (0.66f * width), rectF.bottom);
        path.close();
        paint2.setColor(-859202);
        canvas.drawPath(path, paint2);
        canvas.restore();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child is pinned to the top-left of the band in below mode, or of the scene
        // otherwise, at its measured size.
        RectF region = this.below ? this.captionRect : this.fullRect;
        int x = (int) region.left;
        int y = (int) region.top;
        int x2 = ((int) region.left) + this.subtitleView.getMeasuredWidth();
        int y2 = ((int) region.top) + this.subtitleView.getMeasuredHeight();
        this.subtitleView.layout(x, y, x2, y2);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = width * 9 / 16;
        setMeasuredDimension(width, height);
        // region refers to one of the two rectangles, so the measure call below reads the values
        // set in between.
        RectF region = this.below ? this.captionRect : this.fullRect;
        if (this.below) {
            Context context = getContext();
            context.getClass();
            // Example: width 320 gives height 180. An item height of 60 leaves a 120-high scene
            // 213 wide, centered from x 53 to 266, with the band from y 120 to 180. A negative
            // difference is clamped to 0.
            int bandHeight = Math.max(0, height - MediaUtil.computeItemHeight(context, width, this.bilingual));
            int videoWidth = (bandHeight * 16) / 9;
            this.fullRect.set((width - videoWidth) / 2, 0.0f, (width + videoWidth) / 2, bandHeight);
            this.captionRect.set(this.fullRect.left, this.fullRect.bottom, this.fullRect.right, height);
        } else {
            this.fullRect.set(0.0f, 0.0f, width, height);
            this.captionRect.setEmpty();
        }
        // 1073741824 is MeasureSpec.EXACTLY, forcing the child to the region's exact size.
        this.subtitleView.measure(View.MeasureSpec.makeMeasureSpec((int) region.width(), 1073741824), View.MeasureSpec.makeMeasureSpec((int) region.height(), 1073741824));
    }

    public final void setBelow(boolean val) {
        if (this.below != val) {
            this.below = val;
            this.subtitleView.setBand(val);
            requestLayout();
            invalidate();
        }
    }

    public final void setBilingual(boolean val) {
        if (this.bilingual != val) {
            // A bilingual change alters the caption text and the item height used for the band, so
            // both layout and drawing are redone.
            this.bilingual = val;
            updateCaption();
            requestLayout();
            invalidate();
        }
    }
}
