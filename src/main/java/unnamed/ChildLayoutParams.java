/*
 * RecyclerView layout params that carry an anchor holder, a bounds rectangle and two layout flags.
 * The ChildLayoutParams copy constructor casts its source to ViewGroup.LayoutParams, so it copies
 * only the width and height. anchor, bounds and both flags keep their field defaults.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ChildLayoutParams extends RecyclerView.LayoutParams {
    public RowViewHolder anchor;
    public final Rect bounds = new Rect();
    public boolean includeInLayout = true;
    public boolean skipMeasure = false;

    public ChildLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }

    public ChildLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public ChildLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public ChildLayoutParams(ChildLayoutParams source) {
        super((ViewGroup.LayoutParams)source);
    }
}
