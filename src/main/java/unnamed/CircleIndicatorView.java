/*
 * Draws a circular ring whose colour depends on whether the view is highlighted, plus a second,
 * inner ring when it is.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class CircleIndicatorView extends View {
    public final boolean highlighted;
    public final Paint ringPaint;
    public final Paint innerRingPaint;

    public CircleIndicatorView(Context context, boolean highlighted) {
        super(context);
        this.highlighted = highlighted;

        Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p1.setStyle(Paint.Style.STROKE);
        p1.setStrokeWidth(2.0f * Dimens.density);
        p1.setColor(highlighted ? Dimens.colorProgress : Dimens.colorError);
        ringPaint = p1;

        innerRingPaint = Dimens.createPaint(Dimens.colorProgress);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Half the width is used for both centre coordinates, so the circle is centred only if the
        // view is square.
        float cx = getWidth() / 2.0f;
        // Insetting by 1dp, half the 2dp stroke, keeps the stroked ring inside the view edge.
        float r = cx - 1.0f * Dimens.density;

        canvas.drawCircle(cx, cx, r, ringPaint);
        if (highlighted) {
            canvas.drawCircle(cx, cx, cx - 7.0f * Dimens.density, innerRingPaint);
        }
    }
}
