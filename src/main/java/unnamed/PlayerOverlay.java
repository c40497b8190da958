/*
 * Builds the view tree of one split-screen pane and holds its playback state. The constructor
 * creates an opaque black FrameLayout and stacks three full-size children in order, so the message
 * view draws over the thumbnail, which draws over the AspectVideoLayout. Thumbnail and message
 * start hidden with 16dp of message padding, state starts IDLE, and the other fields keep their
 * defaults.
 */
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class PlayerOverlay
{
    public Channel2 source;
    public PlaybackCallback media;
    public boolean prepared;
    public final FrameLayout layout;
    public final AspectVideoLayout loadingIndicator;
    public final ImageView thumbnail;
    public final TextView messageView;
    public int lastPosition;
    public boolean autoPlay;
    public long startTime;
    public String title;
    public SplitPaneState state;
    public Task2 playerController;
    public long seekPosition;

    public PlayerOverlay(SplitScreenController controller, Channel2 source)
    {
        this.source = source;
        Activity activity = controller.activity;
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(0xFF000000);
        this.layout = layout;
        loadingIndicator = new AspectVideoLayout(activity, false);
        ImageView thumb = new ImageView(activity);
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 8 is View.GONE, so a hidden view takes no space until it is shown.
        thumb.setVisibility(8);
        thumbnail = thumb;
        TextView message = UiUtils.createTextView(controller.activity, null, 13.0f, 0xD9FFFFFF, 3, 16);
        // 17 is Gravity.CENTER.
        message.setGravity(17);
        message.setVisibility(8);
        message.setPadding(UiUtils.dpToPxInt(activity, 16), UiUtils.dpToPxInt(activity, 16), UiUtils.dpToPx(activity, 16.0f), UiUtils.dpToPx(activity, 16.0f));
        messageView = message;
        this.state = SplitPaneState.IDLE;
        // -1 is MATCH_PARENT for both width and height.
        this.layout.addView(loadingIndicator, new FrameLayout.LayoutParams(-1, -1));
        this.layout.addView(thumbnail, new FrameLayout.LayoutParams(-1, -1));
        this.layout.addView(messageView, new FrameLayout.LayoutParams(-1, -1));
    }
}
