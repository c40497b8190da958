package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import io.dalvitor.App;
import io.dalvitor.PlayerActivity;

/**
 * Touches on a channel row of the player's channel tab: a finger down starts loading that channel
 * ahead, so that a tap switches to it fast; lifting or cancelling restarts the 300 ms timeout of
 * the loaded-ahead player. The touch itself goes on to the row.
 */
public final class ItemTouchListener implements View.OnTouchListener {
    public final GroupedChannelPresenter pane;
    public final RowViewHolder holder;
    public final PlayerActivity activity;
    public final Context context;

    public ItemTouchListener(GroupedChannelPresenter pane, RowViewHolder holder, PlayerActivity activity, Context context) {
        this.pane = pane;
        this.holder = holder;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if ((actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) && PreloadManager.player != null) {
                Handler handler = App.mainHandler;
                handler.removeCallbacks(PreloadManager.timeoutRunnable);
                handler.postDelayed(PreloadManager.timeoutRunnable, 300L);
            }
        } else {
            Channel2 channel = (Channel2) ListUtils.getOrNull(this.holder.getAdapterPosition(), this.pane.channels);
            // The channel already playing is not loaded a second time.
            if (channel != null && !MediaUrlUtils.isSameColor(channel, this.activity.current)) {
                PreloadManager.preload(this.context, AppState.pickChannel(channel));
            }
        }
        return false;
    }
}
