/*
 * Draws text that may not fit within a width, using one of two renderings: a StaticLayout of at
 * most two lines ellipsized at the end, or the single-line SubtitleLayout. setText re-measures
 * only when the text or the width changes, and keeps the StaticLayout only when the text overflows
 * and really wraps. draw picks whichever rendering the caller allows.
 */
package unnamed;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class EllipsizedText {
    public final TextPaint paint;
    public final SubtitleLayout fallbackRenderer;
    /** fallbackRenderer under the name some callers use. */
    public final SubtitleLayout lineLayout;
    public float maxWidth;
    public StaticLayout layout;
    public CharSequence text;

    public EllipsizedText(TextPaint paint) {
        this.paint = paint;
        this.fallbackRenderer = new SubtitleLayout(paint);
        this.lineLayout = this.fallbackRenderer;
        this.text = "";
        this.maxWidth = -1.0f;
    }

    public final void draw(Canvas canvas, float x, float y, float maxWidth, boolean multiline) {
        Layout staticLayout = this.layout;
        // The two-line layout is used only when the caller asks for multiple lines. It is drawn at
        // x and y by translating the canvas between save and restore.
        if (staticLayout != null && multiline) {
            canvas.save();
            canvas.translate(x, y);
            staticLayout.draw(canvas);
            canvas.restore();
            return;
        }
        SubtitleLayout subtitleLayout = this.fallbackRenderer;
        // While the two-line layout is cached, setText has not fed the fallback renderer, so it is
        // given the current text and width before it draws.
        if (staticLayout != null) {
            subtitleLayout.setText(this.text, this.maxWidth);
        }
        subtitleLayout.draw(canvas, x, y, maxWidth);
    }

    public final void setText(CharSequence text, float maxWidth) {
        StaticLayout staticLayoutBuild = null;
        text.getClass();
        // An unchanged text and width return here and keep the cached layout.
        if (text.equals(this.text) && maxWidth == this.maxWidth) {
            return;
        }
        this.text = text;
        this.maxWidth = maxWidth;
        // A width of zero or less, including the initial -1, skips measuring, so the fallback
        // renderer is used.
        if (maxWidth > 0.0f) {
            int length = text.length();
            TextPaint textPaint = this.paint;
            if (textPaint.measureText(text, 0, length) > maxWidth) {
                // Two lines at most, ellipsized at the end; a single-line result uses the fallback renderer
                StaticLayout twoLineLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, (int) maxWidth)
                        .setMaxLines(2)
                        .setEllipsize(TextUtils.TruncateAt.END)
                        .setIncludePad(false)
                        .build();
                // The layout is kept only if it spans two lines; a result that fits on one line
                // falls back to SubtitleLayout.
                if (twoLineLayout.getLineCount() > 1) {
                    staticLayoutBuild = twoLineLayout;
                }
            }
        }
        this.layout = staticLayoutBuild;
        if (staticLayoutBuild == null) {
            this.fallbackRenderer.setText(text, maxWidth);
        }
    }
}
