/*
 * Fills the parts of bounds that lie outside a rounded rectangle, so only the four corners are
 * painted, in UiStyle.colorPrimary. Each draw rebuilds the path from bounds, so a new bounds takes
 * effect on the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import io.dalvitor.TvActivity;

public final class RoundedOutlineView extends View {
   public final Paint paint;
   public final Path path;
   public RectF bounds;

   public RoundedOutlineView(TvActivity activity) {
      super(activity);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the curved corner edges.
      Paint paint = new Paint(1);
      paint.setColor(UiStyle.colorPrimary);
      this.paint = paint;
      this.path = new Path();
      this.bounds = new RectF();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      Path path = this.path;
      path.reset();
      // the rectangle minus the rounded rectangle leaves only the corners filled
      path.setFillType(Path.FillType.EVEN_ODD);
      path.addRect(this.bounds, Path.Direction.CW);
      RectF bounds = this.bounds;
      // A 16-unit radius is scaled by UiStyle.density. At density 2.0 it becomes 32 pixels.
      float radius = 16.0F * UiStyle.density;
      path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
      canvas.drawPath(path, this.paint);
   }
}
