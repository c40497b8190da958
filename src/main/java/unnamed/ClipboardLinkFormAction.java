/*
 * Runs one of four actions on the activity using the JSON params and always returns
 * Singletons.RESULT. Modes 0 to 2 open the profile form with the params and differ only in its
 * boolean and final int arguments. Any other mode starts ManualChannelActivity, passing the
 * params' url and name as extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import io.dalvitor.ManualChannelActivity;

import org.json.JSONObject;

public final class ClipboardLinkFormAction implements Action {

   public final int action;

   public final Activity activity;

   public final JSONObject params;

   public ClipboardLinkFormAction(Activity activity, JSONObject params, int action) {
      this.action = action;
      this.activity = activity;
      this.params = params;
   }

   @Override
   public final Object invoke() {
      int action = this.action;
      JSONObject params = this.params;
      Activity activity = this.activity;
      Object result;
      switch (action) {
         case 0:
            // Mode 0 is the only one that passes true; it shares 12 with mode 2, while mode 1
            // passes 4.
            AppHelper.openProfileForm(activity, true, params, null, 12);
            result = Singletons.RESULT;
            break;
         case 1:
            AppHelper.openProfileForm(activity, false, params, null, 4);
            result = Singletons.RESULT;
            break;
         case 2:
            AppHelper.openProfileForm(activity, false, params, null, 12);
            result = Singletons.RESULT;
            break;
         default:
            int unset = ManualChannelActivity.UNSET;
            // optString returns a string even when the key is absent, so the null checks below do
            // not throw for a missing url or name.
            String url = params.optString("url");
            url.getClass();
            String name = params.optString("name");
            name.getClass();
            activity.getClass();
            // The extras are keyed clip_url and clip_name, and they take the strings read from
            // params above.
            activity.startActivity((new Intent(activity, ManualChannelActivity.class)).putExtra("clip_url", url).putExtra("clip_name", name));
            result = Singletons.RESULT;
      }

      return result;
   }
}
