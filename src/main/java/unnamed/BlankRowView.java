/*
 * A CanvasListView whose rows all have zero height and draw nothing, so any items it is given take
 * up no space.
 */
package unnamed;

import android.graphics.Canvas;

import io.dalvitor.TvActivity;

public final class BlankRowView extends CanvasListView {
    @Override
    public final float getItemHeight(int itemIndex) {
        return 0.0F;
    }

    @Override
    public final void drawItem(Canvas canvas, int itemIndex, float startY, float width, boolean isFocused) {}

    public BlankRowView(TvActivity activity) {
        super(activity);
    }
}
