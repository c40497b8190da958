/*
 * Handles a long press on a programme row in the player's guide: after haptic feedback it either
 * shows the programme's synopsis in the player, or, when useAltAction is set, posts a
 * ChannelActionTask3 to the main thread keyed by the programme's title. Either way the press is
 * consumed.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import io.dalvitor.PlayerActivity;

public final class ProgramLongClickListener implements View.OnLongClickListener {
   public final boolean useAltAction;
   public final ProgramPane controller;
   public final EpgEntry item;
   public final PlayerActivity activity;
   public final Context context;
   public final String url;

   public ProgramLongClickListener(boolean useAltAction, ProgramPane controller, EpgEntry item, PlayerActivity activity, Context context, String url) {
      this.useAltAction = useAltAction;
      this.controller = controller;
      this.item = item;
      this.activity = activity;
      this.context = context;
      this.url = url;
   }

   @Override
   public final boolean onLongClick(View view) {
      view.performHapticFeedback(0);
      if (!this.useAltAction) {
         PlayerActivity owner = this.controller.activity;
         // Empty when no channel is playing, since describe then returns "".
         String label = this.controller.describe(this.item);
         owner.showSynopsis(this.item, label, PlayerActivity.rangeLabel(this.item));
         return true;
      } else {
         String title = this.item.title;
         ChannelActionTask3 task = new ChannelActionTask3(this.activity, this.context, view, this.url, this.item, this.controller);
         // A null title throws NullPointerException here, before anything is posted.
         title.getClass();
         NativeInit.postToMain(new PostTask(1, task, title));
         return true;
      }
   }
}
