/*
 * Runs one job picked by kind. Kind 0 finishes the activity and returns Unit. Kind 1 builds an
 * input field with a URL hint and the flag true. Kind 2 and any other kind build fields with
 * localized hints and the flag false.
 */
package unnamed;

import io.dalvitor.ManualChannelActivity;

public final class ManualChannelAction implements Task2 {
   public final int kind;
   public final ManualChannelActivity activity;

   public ManualChannelAction(ManualChannelActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      ManualChannelActivity activity = this.activity;
      int unset;
      switch (this.kind) {
      case 0:
         unset = ManualChannelActivity.UNSET;
         activity.finish();
         // invoke must return a value, so closing the screen returns Unit.INSTANCE.
         return Unit.INSTANCE;
      case 1:
         unset = ManualChannelActivity.UNSET;
         return activity.createInputField("http(s)://…  rtmp://…", true);
      case 2:
         unset = ManualChannelActivity.UNSET;
         return activity.createInputField(Localizer.format("留空用链接中的名称", new Object[0]), false);
      default:
         unset = ManualChannelActivity.UNSET;
         return activity.createInputField(Localizer.format("留空为未分组", new Object[0]), false);
      }
   }
}
