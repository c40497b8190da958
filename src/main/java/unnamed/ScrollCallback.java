package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The scroll listener a FastScroller puts on its list: after each scroll it works out which
 * scrollbars are needed and where their thumbs sit, from the list's scroll range and offset.
 */
public final class ScrollCallback extends RecyclerView.OnScrollListener {
    public final int kind;
    public final FastScroller scroller;

    public ScrollCallback(int kind, FastScroller scroller) {
        this.kind = kind;
        this.scroller = scroller;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        FastScroller scroller = this.scroller;
        int offsetX = recyclerView.computeHorizontalScrollOffset();
        int offsetY = recyclerView.computeVerticalScrollOffset();
        int verticalRange = recyclerView.computeVerticalScrollRange();
        int height = scroller.viewHeight;
        // marginStart is the shortest side a list needs to get a scrollbar at all.
        scroller.verticalVisible = verticalRange - height > 0 && height >= scroller.marginStart;
        int horizontalRange = recyclerView.computeHorizontalScrollRange();
        int width = scroller.viewWidth;
        scroller.horizontalVisible = horizontalRange - width > 0 && width >= scroller.marginStart;
        if (!scroller.verticalVisible && !scroller.horizontalVisible) {
            if (scroller.state != 0) {
                scroller.setState(0);
            }
            return;
        }
        // The thumb's centre follows the middle of the visible part; its length is the visible
        // share of the track.
        if (scroller.verticalVisible) {
            float middle = offsetY + height / 2.0f;
            scroller.thumbVerticalPosition = (int) (height * middle / verticalRange);
            scroller.thumbVerticalLength = Math.min(height, height * height / verticalRange);
        }
        if (scroller.horizontalVisible) {
            float middle = offsetX + width / 2.0f;
            scroller.thumbHorizontalPosition = (int) (width * middle / horizontalRange);
            scroller.thumbHorizontalLength = Math.min(width, width * width / horizontalRange);
        }
        if (scroller.state == 0 || scroller.state == 1) {
            scroller.setState(1);
        }
    }
}
