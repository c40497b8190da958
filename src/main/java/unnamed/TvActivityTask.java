/*
 * Runs one of five TvActivity operations as a Task2, chosen by action. Cases 0 and 2 refresh UI.
 * Case 1 syncs the alignment panel from the host's mix. Case 3 returns host.hasPlayback(). Any
 * other action returns a drawable resource made mutable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import io.dalvitor.TvActivity;

public final class TvActivityTask implements Task2 {
   public final int action;
   public final TvActivity activity;

   public TvActivityTask(TvActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      TvActivity activity = this.activity;
      switch (this.action) {
         case 0: {
            ChannelInfo info = (ChannelInfo) ListUtils.first(activity.history2);
            if (StringUtils3.areEqual(info != null ? info.key : null, "pro")) {
               activity.saveFocusAndRefresh();
            }
            return Unit.INSTANCE;
         }
         case 1: {
            PlaybackController host = activity.host;
            if (host == null) {
               // A null host always ends in an exception: throwUninitialized gets the field name,
               // and throw null follows if it returns.
               StringUtils3.throwUninitialized("host");
               throw null;
            }

            AlignmentController mix = host.getMix();
            // With no mix the overlay is hidden. With a mix, the panel gets frame rate, align
            // state and mode. Both paths call setAutoAlign(null) while animating.
            if (mix == null) {
               activity.hideOverlay();
               if (activity.animating) {
                  activity.setAutoAlign(null);
               }
            } else {
               SleepTimerView panel = activity.abarPanel;
               if (panel != null) {
                  panel.update(mix.frameRate, mix.alignState, mix.alignMode);
               }

               if (activity.animating) {
                  activity.setAutoAlign(null);
               }

               // The header is rebuilt only when focusIndex2 is non-negative.
               if (activity.focusIndex2 >= 0) {
                  activity.buildAbarHeader();
               }
            }
            return Unit.INSTANCE;
         }
         case 2:
            activity.renderHeroPanel();
            return Unit.INSTANCE;
         case 3: {
            PlaybackController host = activity.host;
            if (host == null) {
               StringUtils3.throwUninitialized("host");
               throw null;
            }
            return host.hasPlayback();
         }
         default: {
            Drawable drawable = activity.getDrawable(2131034134);
            return drawable.mutate();
         }
      }
   }
}
