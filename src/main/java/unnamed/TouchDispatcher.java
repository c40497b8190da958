/*
 * Routes row touch events by mode. Mode 0 starts preloading a channel on press and schedules the
 * preload timeout on release or cancel. Every other mode starts an ItemTouchHelper drag on press.
 * Each branch returns false, so the view's own handling still runs.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import io.dalvitor.App;

public class TouchDispatcher implements View.OnTouchListener {
    public final int mode;
    public final Object target;
    public final RowViewHolder payload;

    public TouchDispatcher(Object obj, RowViewHolder viewHolder2, int i) {
        this.mode = i;
        this.target = obj;
        this.payload = viewHolder2;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        int mode = this.mode;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (mode) {
            case 0:
                ChannelPageView channelPageView = (ChannelPageView) obj2;
                RowViewHolder itemViewHolder = (RowViewHolder) obj;
                int actionMasked = event.getActionMasked();
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
                if (actionMasked != 0) {
                    if ((actionMasked == 1 || actionMasked == 3) && PreloadManager.player != null) {
                        Handler handler = App.mainHandler;
                        // Removing before posting keeps at most one pending timeout and restarts
                        // the 300 ms delay on each release.
                        handler.removeCallbacks(PreloadManager.timeoutRunnable);
                        handler.postDelayed(PreloadManager.timeoutRunnable, 300L);
                    }
                } else if (!channelPageView.selectMode) {
                    Channel2 channel2 = channelPageView.channelAt(itemViewHolder.getAdapterPosition());
                    if (channel2 != null) {
                        Context context = channelPageView.getContext();
                        PreloadManager.preload(context, AppState.pickChannel(channel2));
                    }
                }
                return false;
            case 1:
                ResultHolder resultHolder = (ResultHolder) obj2;
                ViewHolder3 viewHolder3 = (ViewHolder3) obj;
                // Mode 1 and the default branch behave identically. The ItemTouchHelper is read
                // from the holder at touch time.
                if (event.getActionMasked() == 0) {
                    ((ItemTouchHelper) resultHolder.value).startDrag(viewHolder3);
                }
                return false;
            default:
                ResultHolder resultHolder2 = (ResultHolder) obj2;
                ViewHolder3 viewHolder32 = (ViewHolder3) obj;
                if (event.getActionMasked() == 0) {
                    ((ItemTouchHelper) resultHolder2.value).startDrag(viewHolder32);
                }
                return false;
        }
    }
}
