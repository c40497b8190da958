package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import io.dalvitor.TvActivity;

/**
 * The seek timeline above the playback buttons: a rounded track across the view, drawn thicker
 * and in the progress colour while the timeline ("seek") has the focus.
 */
public final class SeekTimelineView extends View {
    public final Paint paint;
    public final RectF bounds;
    public boolean focused;

    public SeekTimelineView(TvActivity activity) {
        super(activity);
        this.paint = UiStyle.createPaint(UiStyle.colorProgressTrack);
        this.bounds = new RectF();
    }

    public final void setFocused(boolean focused) {
        if (this.focused != focused) {
            this.focused = focused;
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float barPx = (this.focused ? 8.0f : 4.0f) * UiStyle.density;
        float top = (getHeight() - barPx) / 2.0f;
        this.bounds.set(0.0f, top, getWidth(), top + barPx);
        this.paint.setColor(this.focused ? UiStyle.colorProgress : UiStyle.colorProgressTrack);
        float radius = barPx / 2.0f;
        canvas.drawRoundRect(this.bounds, radius, radius, this.paint);
    }
}
