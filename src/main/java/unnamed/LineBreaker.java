package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * How many columns each row of a grid list takes, given by widthOf.
 */
public abstract class LineBreaker extends GridLayoutManager.SpanSizeLookup {
    public abstract int widthOf(int index);

    @Override
    public int getSpanSize(int position) {
        return widthOf(position);
    }
}
