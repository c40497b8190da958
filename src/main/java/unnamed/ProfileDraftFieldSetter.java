/*
 * Writes text typed for one field into a ProfileDraft, with caseIndex choosing the field: 0
 * password, 1 MAC address, 2 name, 3 device id, 4 server address, 5 second device id, 6 username,
 * and any other value the serial number. Every case but the name and the server address trims the
 * text first, and each returns Unit.INSTANCE.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class ProfileDraftFieldSetter implements Callback {
   /**
    * Set once at construction; any value outside 0 to 6 falls to the default case, so an unknown
    * index writes the serial number.
    */
   public final int caseIndex;
   public final ProfileDraft target;

   public ProfileDraftFieldSetter(ProfileDraft target, int caseIndex) {
      this.caseIndex = caseIndex;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      int caseIndex = this.caseIndex;
      ProfileDraft target = this.target;
      String text = (String) value;
      switch (caseIndex) {
      case 0: {
         Object lock = TvActivity.lock;
         String trimmed = StringUtils.trim(text).toString();
         target.password = trimmed;
         return Unit.INSTANCE;
      }
      case 1: {
         Object lock = TvActivity.lock;
         String trimmed = StringUtils.trim(text).toString();
         target.macAddress = trimmed;
         return Unit.INSTANCE;
      }
      case 2: {
         Object lock = TvActivity.lock;
         // The name alone is stored exactly as typed, with leading and trailing spaces kept.
         target.name = text;
         return Unit.INSTANCE;
      }
      case 3: {
         Object lock = TvActivity.lock;
         String trimmed = StringUtils.trim(text).toString();
         target.deviceId = trimmed;
         return Unit.INSTANCE;
      }
      case 4: {
         Object lock = TvActivity.lock;
         String url = StringHelpers.normalizeUrl(text, text);
         // a bare scheme is stored as an empty address
         if (StringUtils3.areEqual(url, "http://")) {
            url = null;
         }
         // A null from normalizeUrl and the bare scheme both become an empty string, so this case
         // never stores null in serverUrl.
         String serverUrl = url == null ? "" : url;
         target.serverUrl = serverUrl;
         return Unit.INSTANCE;
      }
      case 5: {
         Object lock = TvActivity.lock;
         String trimmed = StringUtils.trim(text).toString();
         target.deviceId2 = trimmed;
         return Unit.INSTANCE;
      }
      case 6: {
         Object lock = TvActivity.lock;
         String trimmed = StringUtils.trim(text).toString();
         target.username = trimmed;
         return Unit.INSTANCE;
      }
      default: {
         Object lock = TvActivity.lock;
         String trimmed = StringUtils.trim(text).toString();
         target.serialNumber = trimmed;
         return Unit.INSTANCE;
      }
      }
   }
}
