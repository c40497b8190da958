package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * An on/off switch as drawn in the TV option lists: a rounded track, with the knob at the end for
 * on and at the start for off. It only shows the state it was built with.
 */
public final class CheckView extends View {
    public final boolean checked;
    public final Paint trackPaint;
    public final Paint knobPaint;
    public final RectF bounds;

    public CheckView(Context context, boolean checked) {
        super(context);
        this.checked = checked;
        trackPaint = UiStyle.createPaint(checked ? UiStyle.colorSwitchOn : UiStyle.colorSwitchOff);
        knobPaint = UiStyle.createPaint(checked ? UiStyle.colorProgress : UiStyle.colorProgressTrack);
        bounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float density = UiStyle.density;
        float width = getWidth();
        float height = getHeight();
        float centerY = height / 2.0f;
        // The track is 24dp tall and spans the width; the knob is a 20dp circle inside it.
        float trackHalf = 12.0f * density;
        bounds.set(0.0f, centerY - trackHalf, width, centerY + trackHalf);
        canvas.drawRoundRect(bounds, trackHalf, trackHalf, trackPaint);
        float knobRadius = 10.0f * density;
        float knobX = checked ? width - trackHalf : trackHalf;
        canvas.drawCircle(knobX, centerY, knobRadius, knobPaint);
    }
}
