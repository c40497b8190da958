/*
 * Draws a rounded horizontal progress bar: a full-width track in the theme's pressed colour, then
 * a fill in its tertiary colour covering the progress fraction of the width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import io.dalvitor.PlayerActivity;

public final class ProgressBarView extends View
{
    public final ThemeColors theme;
    public final Paint paint;
    public final RectF bounds;
    public Double progress;

    public ProgressBarView(PlayerActivity activity)
    {
        super(activity);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded ends.
        Paint paint = new Paint(1);
        this.paint = paint;
        this.bounds = new RectF();
        this.theme = UiUtils.getAppTheme(activity);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        canvas.getClass();
        float height = getHeight();
        ThemeColors theme = this.theme;
        int trackColor = theme.colorPressed;
        paint.setColor(trackColor);
        float width = getWidth();
        RectF bounds = this.bounds;
        bounds.set(0.0f, 0.0f, width, height);
        // A corner radius of half the height makes both ends semicircular.
        float radius = height / 2.0f;
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setColor(theme.colorTertiary);
        float width2 = getWidth();
        Double progress = this.progress;
        // A null progress draws no fill. Values are not clamped: with a width of 200, a progress
        // of 0.25 fills 50 pixels.
        bounds.set(0.0f, 0.0f, width2 * (float) (progress != null ? progress.doubleValue() : 0.0d), height);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
