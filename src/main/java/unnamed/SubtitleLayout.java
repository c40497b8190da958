package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * One line of text, cut with an ellipsis at the width given to setText (a width of 0 or less
 * keeps the whole text). draw puts the line at the top y, centred in a line of the given height.
 */
public final class SubtitleLayout {
    public final TextPaint paint;
    public CharSequence text;
    public CharSequence shown;
    public float maxWidth;

    public SubtitleLayout(TextPaint paint) {
        this.paint = paint;
        this.text = "";
        this.shown = "";
        this.maxWidth = -1.0f;
    }

    public final void setText(CharSequence text, float maxWidth) {
        if (text.equals(this.text) && maxWidth == this.maxWidth) {
            return;
        }
        this.text = text;
        this.maxWidth = maxWidth;
        this.shown = maxWidth > 0.0f ? TextUtils.ellipsize(text, this.paint, maxWidth, TextUtils.TruncateAt.END) : text;
    }

    /** The height of one line of this paint's text. */
    public final float getLineHeight() {
        Paint.FontMetrics metrics = this.paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public final void draw(Canvas canvas, float x, float y, float lineHeight) {
        CharSequence line = this.shown;
        if (line.length() == 0) {
            return;
        }
        Paint.FontMetrics metrics = this.paint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float baseline = y + Math.max(0.0f, lineHeight - textHeight) / 2.0f - metrics.ascent;
        canvas.drawText(line, 0, line.length(), x, baseline, this.paint);
    }
}
