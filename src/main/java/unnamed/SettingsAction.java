/*
 * Opens one of three text-input dialogs on the activity for an EpgMeta entry, chosen by kind. Kind
 * 0 edits the item's name, kind 1 edits the URL held in name, and any other kind edits its
 * User-Agent. The entered text goes to SettingUpdater or SourceEditCallback.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class SettingsAction implements Task2 {
   public final int kind;
   public final TvActivity activity;
   public final EpgMeta item;
   public final String name;

   public SettingsAction(TvActivity activity, String name, EpgMeta item) {
      // This constructor always builds the URL-editing action, in which name holds the current
      // address.
      this.kind = 1;
      this.activity = activity;
      this.name = name;
      this.item = item;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      EpgMeta item = this.item;
      String name = this.name;
      switch (kind) {
         case 0: {
            Object lock = TvActivity.lock;
            String title = Localizer.format("名称", new Object[0]);
            String current = item.name;
            Callback callback = new SettingUpdater(name, item, 2);
            TvActivity.showInputDialog(this.activity, title, current, null, callback, 28);
            return Unit.INSTANCE;
         }
         case 1: {
            Object lock = TvActivity.lock;
            String title = Localizer.format("节目单地址", new Object[0]);
            // The current URL comes from this.name, not from the item.
            String url = this.name;
            TvActivity activity = this.activity;
            TvActivity.showInputDialog(activity, title, url, null, new SourceEditCallback(url, item, activity, 29), 28);
            return Unit.INSTANCE;
         }
         default: {
            Object lock = TvActivity.lock;
            String str = item.userAgent;
            // Only this branch passes a hint to the dialog; kinds 0 and 1 pass null.
            String hint = Localizer.format("默认", new Object[0]);
            Callback callback = new SettingUpdater(name, item, 1);
            TvActivity.showInputDialog(this.activity, "User-Agent", str, hint, callback, 20);
            return Unit.INSTANCE;
         }
      }
   }

   public SettingsAction(TvActivity activity, EpgMeta item, String name, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.item = item;
      this.name = name;
   }
}
