package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A thin bar with rounded ends showing a fraction (0 to 1) in one colour over a faint track of
 * the same colour.
 */
public final class ColorBar extends View {
    public final int color;
    public final Paint paint;
    public final RectF bounds;
    public float fraction;

    public ColorBar(Context context, int color) {
        super(context);
        this.color = color;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.bounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2.0f;
        // The track is the colour at a quarter of its alpha.
        paint.setColor(this.color & 0x00ffffff | ((this.color >>> 24) / 4) << 24);
        bounds.set(0.0f, 0.0f, getWidth(), height);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setColor(this.color);
        bounds.set(0.0f, 0.0f, getWidth() * this.fraction, height);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
