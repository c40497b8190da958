package unnamed;

import android.app.Activity;

public final class ActivityActions {
    /** Opens the add-source overlay on the activity. */
    public static void run(Activity activity) {
        AppHelper.showAddSourceDialog(activity);
    }

    /**
     * The step to run before a LAN action: it asks for local network access where that needs
     * asking, and callback then hears whether access is allowed (Boolean).
     */
    public static Task2 prepare(Activity activity, Callback callback) {
        return () -> {
            LocalNetworkPermission.requestLocalNetworkPermission("", true, callback);
            return Unit.INSTANCE;
        };
    }
}
