/*
 * Builds and holds one multi-view cell: a black frame stacking the video layout, an image view and
 * a message text, with retry, timing and callback state. The cell starts in the IDLE state.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

public final class PlaybackOverlay {
    public VideoCellState state;
    public final AspectVideoLayout bufferIndicator;
    public final TextView messageView;
    public final ImageView imageView;
    public final FrameLayout container;
    public boolean passive;
    public long delayUntil;
    public boolean removed;
    public Channel2 channel;
    public int retryCount;
    public long startedAt;
    public String urlKey;
    public Task2 cancelTask;
    public PlaybackCallback playback;

    public PlaybackOverlay(MultiViewManager manager, Channel2 channel) {
        this.channel = channel;
        FrameLayout frameLayout = new FrameLayout(manager.container.getContext());
        // -16777216 is 0xFF000000, opaque black.
        frameLayout.setBackgroundColor(-16777216);
        this.container = frameLayout;
        View managerView = manager.container;
        AspectVideoLayout aspectVideoLayout = new AspectVideoLayout(Objects.requireNonNull(managerView.getContext()), false);
        this.bufferIndicator = aspectVideoLayout;
        TextView messageText = new TextView(managerView.getContext());
        float density = UiStyle.density;
        messageText.setTextColor(UiStyle.colorOnline);
        // Unit 0 is pixels, so the size is scaled by density by hand: density 2 gives 44 px.
        messageText.setTextSize(0, 22.0f * UiStyle.density);
        // Gravity 17 centres the text; visibility 8 keeps the message and the image hidden until
        // needed.
        messageText.setGravity(17);
        messageText.setVisibility(8);
        messageText.setPadding(UiStyle.dp(24), 0, UiStyle.dp(24), 0);
        this.messageView = messageText;
        ImageView imageView = new ImageView(managerView.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(8);
        this.imageView = imageView;
        this.state = VideoCellState.IDLE;
        // -1 is MATCH_PARENT. Add order is draw order, so the message sits above the image, and
        // both sit above the video.
        frameLayout.addView(aspectVideoLayout, new FrameLayout.LayoutParams(-1, -1));
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        frameLayout.addView(messageText, new FrameLayout.LayoutParams(-1, -1));
    }
}
