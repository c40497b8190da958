/*
 * A list decoration that gives each item no offsets on any side and draws nothing beneath or above
 * the items; subclasses override only the parts they need.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView historyList, RecyclerView.State itemState) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // The rect may arrive holding values, so it is zeroed rather than left as given.
        rect.set(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView historyList) {
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView historyList) {
    }
}
