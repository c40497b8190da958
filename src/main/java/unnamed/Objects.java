package unnamed;

import android.app.Activity;
import android.content.Intent;

import io.dalvitor.SendToTvActivity;

/** Opens, from an activity, the screen that sends the channel lists to a TV on the LAN. */
public final class Objects {
    private Objects() {
    }

    public static void openFrom(Activity activity) {
        activity.startActivity(new Intent(activity, SendToTvActivity.class));
    }
}
