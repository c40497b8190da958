/*
 * Draws a fixed toggle-like graphic with no state. It draws a rounded, outlined background over
 * the whole view, then a filled knob with an inner outline near the left edge, then a dot near the
 * right edge. All paints are built once in the constructor from theme colors 0, 15, 23 and 25.
 * Sizes scale with UiStyle.density. onDraw reuses a single RectF for every shape, so each shape
 * resets it first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class ToggleView extends View {
    public final Paint backgroundPaint;
    public final Paint borderPaint;
    public final Paint knobPaint;
    public final Paint knobBorderPaint;
    public final Paint dotPaint;
    public final RectF bounds;

    public ToggleView(Context context, ToggleTheme toggleTheme) {
        super(context);
        // Forces a NullPointerException right away if no theme is passed.
        toggleTheme.getClass();
        int[] colors = toggleTheme.colors;
        // ORing with 0xFF000000 forces full opacity whatever alpha the theme color carries; the
        // other theme paints do the same.
        backgroundPaint = UiStyle.createPaint(colors[0] | (-16777216));
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f * UiStyle.density);
        paint.setColor(872415231);
        borderPaint = paint;
        knobPaint = UiStyle.createPaint(colors[15] | (-16777216));
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(2.0f * UiStyle.density);
        paint2.setColor(colors[23] | (-16777216));
        knobBorderPaint = paint2;
        dotPaint = UiStyle.createPaint(colors[25] | (-16777216));
        bounds = new RectF();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        RectF rect;
        canvas.getClass();
        float height = getHeight();
        float density = UiStyle.density;
        rect = bounds;
        // Strokes are centered on their path, so insetting by half a dp keeps the 1dp border fully
        // inside the view.
        rect.set(0.5f * density, density * 0.5f, getWidth() - (UiStyle.density * 0.5f), height - (0.5f * UiStyle.density));
        float outerDensity = UiStyle.density;
        canvas.drawRoundRect(rect, outerDensity * 12.0f, outerDensity * 12.0f, backgroundPaint);
        float borderDensity = UiStyle.density;
        canvas.drawRoundRect(rect, borderDensity * 12.0f, borderDensity * 12.0f, borderPaint);
        float knobDensity = UiStyle.density;
        float knobHalfHeight = 13.0f * knobDensity;
        float centerY = height / 2.0f;
        // The knob spans 12dp to 70dp across and 26dp high around the vertical center. At density
        // 2 that is x 24 to 140 and 52 pixels tall.
        rect.set(12.0f * knobDensity, centerY - knobHalfHeight, 70.0f * knobDensity, centerY + knobHalfHeight);
        float knobRadiusDensity = UiStyle.density;
        canvas.drawRoundRect(rect, knobRadiusDensity * 7.0f, knobRadiusDensity * 7.0f, knobPaint);
        float insetDensity = UiStyle.density;
        // Shrinking by 1dp puts the 2dp stroke's outer edge flush with the knob's edge. The radius
        // drops from 7 to 6 to match.
        rect.inset(insetDensity * 1.0f, insetDensity * 1.0f);
        float innerDensity = UiStyle.density;
        canvas.drawRoundRect(rect, innerDensity * 6.0f, innerDensity * 6.0f, knobBorderPaint);
        // The dot has an 8dp radius, centered 22dp in from the right edge, so it sits clear of the
        // border.
        canvas.drawCircle(getWidth() - (22.0f * UiStyle.density), centerY, 8.0f * UiStyle.density, dotPaint);
    }
}
