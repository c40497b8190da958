/*
 * Passes the activity, channel and source unchanged to Navigation.openManualChannel. The class
 * holds no state and cannot be instantiated.
 */
package unnamed;

import android.app.Activity;

/**
 * Opens the manual channel form: Navigation.openManualChannel.
 */
public final class ManualChannelLauncher {
    private ManualChannelLauncher() {
    }

    public static void openEditor(Activity activity, Channel2 channel, String source) {
        Navigation.openManualChannel(activity, channel, source);
    }
}
