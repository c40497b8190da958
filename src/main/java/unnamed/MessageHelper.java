package unnamed;

import android.app.Activity;

/**
 * Tells the user something over the screen, for a few seconds.
 */
public final class MessageHelper {
    private MessageHelper() {
    }

    public static void showMessage(Activity activity, String message) {
        UiUtils.showLongFlashMessage(activity, message);
    }
}
