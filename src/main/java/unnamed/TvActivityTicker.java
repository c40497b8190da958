/*
 * Runs one of four periodic TvActivity jobs, chosen by action. Case 0 reposts itself to keep the
 * replay clock current while replay is active. Case 1 reposts until its deadline passes with no
 * confirm dialog open, then clears keepAwake. Cases 2 and 3 refresh the info panel once, each only
 * in its own view mode and when idleEnabled is set.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import io.dalvitor.TvActivity;

public final class TvActivityTicker implements Runnable {
   public final int action;
   public final TvActivity activity;

   public TvActivityTicker(TvActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      TvActivity activity = this.activity;
      switch (this.action) {
      case 0: {
         TextView view = activity.abarProgram;
         if (view != null && activity.isReplayActive()) {
            String timeText = activity.replayTimeText();
            // Sets the text only when it differs from what is shown.
            if (timeText != null && !StringUtils3.areEqual(view.getText().toString(), timeText)) {
               view.setText(timeText);
            }

            Handler handler = activity.handler;
            PlaybackController host = activity.host;
            if (host == null) {
               StringUtils3.throwUninitialized("host");
               throw null;
            }
            // Reposts 20 ms after the position reaches its next whole second.
            handler.postDelayed(this, host.nextTickDelay() + 20L);
         }
         break;
      }
      case 1: {
         activity.groupsLoaded = false;
         // The deadline is lastStartTime plus startTime in elapsedRealtime ms. With 3,000 ms left
         // it checks again in 10,000 ms, because waits never drop below 10 s; an open dialog
         // likewise gives 10 s retries.
         long remaining = WebServerController.lastStartTime + activity.startTime - SystemClock.elapsedRealtime();
         if (remaining <= 0L && activity.confirmDialog == null) {
            activity.keepAwake = false;
            activity.refreshSpeedTimer();
         } else {
            activity.groupsLoaded = true;
            activity.handler.postDelayed(this, Math.max(remaining, 10000L));
         }
         break;
      }
      case 2:
         if (activity.viewMode == BrowseMode.BROWSE && activity.idleEnabled) {
            activity.refreshInfoPanel();
         }
         break;
      default:
         if (activity.hasFocus && activity.viewMode == BrowseMode.FULL && activity.idleEnabled) {
            activity.updateInfoPanel();
         }
      }
   }
}
