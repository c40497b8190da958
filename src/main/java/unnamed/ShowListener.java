/*
 * Reacts to a dialog being shown, chosen by kind: kind 0 runs the playback dialog's refresh timer,
 * and any other kind requests a fetch for each line of a line-select dialog.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Iterator;

public final class ShowListener implements DialogInterface.OnShowListener {
   public final int kind;
   public final InfoDialog target;

   public ShowListener(InfoDialog target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override public final void onShow(DialogInterface dialog) {
      int kind = this.kind;
      InfoDialog target = this.target;
      switch (kind) {
      case 0:
         ((PlaybackInfoDialog) target).refreshTimer.run();
         return;
      default:
         // For any kind other than 0 the target must be a LineSelectDialog, or this cast fails.
         Iterator iterator = ((LineSelectDialog) target).lines.iterator();

         while (iterator.hasNext()) {
            StreamFetchManager.requestFetch((Channel2) iterator.next(), true);
         }
         return;
      }
   }
}
