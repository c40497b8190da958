package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Checks, once, the layout after the channel page scrolled past its search row: when the list is
 * too short to keep that row out of sight, the list gets just enough extra bottom padding to do
 * so and scrolls past it again.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ChannelPageView page;

    public PreDrawListener(ChannelPageView page) {
        this.page = page;
    }

    @Override
    public final boolean onPreDraw() {
        ChannelPageView page = this.page;
        View list = page.channelView;
        list.getViewTreeObserver().removeOnPreDrawListener(this);
        if (page.layoutManager.findFirstVisibleItemPosition() != 0) {
            return true;
        }
        View header = page.layoutManager.findViewByPosition(0);
        if (header == null || header.getBottom() <= 0) {
            return true;
        }
        page.extraBottomPadding += header.getBottom();
        list.setPadding(0, 0, 0, page.bottomPadding());
        page.layoutManager.scrollToPositionWithOffset(1, 0);
        // The frame is skipped, so the list is not drawn at the old position first.
        return false;
    }
}
