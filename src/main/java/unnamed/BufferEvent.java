package unnamed;

import android.widget.FrameLayout;

/**
 * The end of the progress badge's fade-out: the badge is hidden and the clock placed again, unless
 * a newer show or hide took another token in the meantime.
 */
public final class BufferEvent implements Runnable {
    public final int token;
    public final PlaybackController controller;
    public final FrameLayout layout;

    public BufferEvent(int token, PlaybackController controller, FrameLayout layout) {
        this.token = token;
        this.controller = controller;
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (token != controller.badgeToken) {
            return;
        }
        layout.setVisibility(8);
        controller.refreshClock();
    }
}
