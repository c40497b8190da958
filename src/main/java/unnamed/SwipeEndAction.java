package unnamed;

import android.view.View;

/**
 * Runs when a swiped channel list has slid out: shows the group swiped to, then slides the list
 * back in from the opposite side and unlocks swiping.
 */
public final class SwipeEndAction implements Runnable {
    public final ChannelPageView host;
    public final String action;
    public final int edge;
    public final float contentWidth;

    public SwipeEndAction(ChannelPageView host, String action, int edge, float contentWidth) {
        this.host = host;
        this.action = action;
        this.edge = edge;
        this.contentWidth = contentWidth;
    }

    @Override
    public final void run() {
        ChannelPageView host = this.host;
        View content = host.contentView;
        host.selectGroup(this.action);
        // The new group enters from the side opposite to the swipe, over the same 35% distance.
        content.setTranslationX(this.edge * this.contentWidth * 0.35f);
        content.animate().translationX(0.0f).alpha(1.0f).setDuration(160L).withEndAction(new Runnable() {
            @Override
            public void run() {
                host.swipeLocked = false;
                PreviewManager.setActive(false);
            }
        }).start();
    }
}
