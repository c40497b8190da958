package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling of the channel page's list: a drag closes the keyboard, and every move updates what
 * is shown for the channels now on screen.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final ChannelPageView page;

    public ScrollListener(ChannelPageView page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            this.page.hideKeyboard();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.page.scheduleVisibleUpdate();
    }
}
