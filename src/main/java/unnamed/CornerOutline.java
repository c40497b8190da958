package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The view's outline as its bounds with rounded corners of the given radius in pixels.
 */
public final class CornerOutline extends ViewOutlineProvider {
    public final float radius;

    public CornerOutline(float radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
    }
}
