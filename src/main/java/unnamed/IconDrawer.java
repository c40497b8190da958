package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

/**
 * Paints and drawings shared by the channel cells: text paints, the placeholder TV drawn where a
 * channel has no logo or preview, and the round selection mark of the multi-select mode.
 */
public final class IconDrawer {

    private IconDrawer() {
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** An anti-aliased text paint of sizeDp density-independent pixels, bold or regular. */
    public static TextPaint createTextPaint(Context context, float sizeDp, int color, boolean bold) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        TextPaint paint = new TextPaint(1);
        paint.setTextSize(sizeDp * context.getResources().getDisplayMetrics().density);
        paint.setColor(color);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return paint;
    }

    /** The stroke paint the placeholder is drawn with: round ends, 1.5 dp wide. */
    public static Paint createIconPaint(int color) {
        Paint paint = new Paint(1);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density());
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /** createIconPaint under the name some callers use. */
    public static Paint createStrokePaint(int color) {
        return createIconPaint(color);
    }

    /** createIconPaint under the name some callers use. */
    public static Paint create(int color) {
        return createIconPaint(color);
    }

    /**
     * A TV, size wide, centred on (cx, cy): a rounded screen of 70% the height and a short stand
     * under it.
     */
    public static void drawPlaceholderIcon(Canvas canvas, float cx, float cy, float size, Paint paint) {
        float width = size;
        float height = size * 0.7f;
        float top = cy - size * 0.45f;
        RectF screen = new RectF(cx - width / 2.0f, top, cx + width / 2.0f, top + height);
        float radius = size * 0.1f;
        canvas.drawRoundRect(screen, radius, radius, paint);
        float footY = screen.bottom + size * 0.2f;
        Path stand = new Path();
        stand.moveTo(cx - size * 0.15f, screen.bottom);
        stand.lineTo(cx - size * 0.25f, footY);
        stand.moveTo(cx + size * 0.15f, screen.bottom);
        stand.lineTo(cx + size * 0.25f, footY);
        canvas.drawPath(stand, paint);
    }

    /** drawPlaceholderIcon under the name some callers use. */
    public static void drawPlaceholder(Canvas canvas, float cx, float cy, float size, Paint paint) {
        drawPlaceholderIcon(canvas, cx, cy, size, paint);
    }

    /** drawPlaceholderIcon under the name some callers use. */
    public static void draw(Canvas canvas, float cx, float cy, float size, Paint paint) {
        drawPlaceholderIcon(canvas, cx, cy, size, paint);
    }

    /**
     * The selection mark centred on (cx, cy), 9 dp in radius: on a backdrop disc (skipped when
     * backdropColor is 0), a filled disc with a white tick when selected, else a ring. The style,
     * stroke width and colour of paint are restored afterwards.
     */
    public static void drawSelectIndicator(View view, Canvas canvas, float cx, float cy, boolean selected, Paint paint,
            int selectedColor, int ringColor, int backdropColor) {
        float dp = view.getResources().getDisplayMetrics().density;
        float radius = 9.0f * dp;
        Paint.Style style = paint.getStyle();
        float strokeWidth = paint.getStrokeWidth();
        int color = paint.getColor();
        if (backdropColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backdropColor);
            canvas.drawCircle(cx, cy, radius + 2.0f * dp, paint);
        }
        if (selected) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(selectedColor);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f * dp);
            paint.setColor(0xffffffff);
            Path tick = new Path();
            tick.moveTo(cx - 4.0f * dp, cy);
            tick.lineTo(cx - 1.0f * dp, cy + 3.0f * dp);
            tick.lineTo(cx + 4.5f * dp, cy - 3.0f * dp);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * dp);
            paint.setColor(ringColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
    }

    /** drawSelectIndicator under the name some callers use. */
    public static void drawBadge(View view, Canvas canvas, float cx, float cy, boolean selected, Paint paint,
            int selectedColor, int ringColor, int backdropColor) {
        drawSelectIndicator(view, canvas, cx, cy, selected, paint, selectedColor, ringColor, backdropColor);
    }
}
