package unnamed;

import android.app.Activity;

/**
 * UiUtils' flash messages under the name the activation and catch-up code uses.
 */
public abstract class Toasts extends UiUtils {
    public static void show(Activity activity, String message) {
        showShortFlashMessage(activity, message);
    }

    public static void show(Activity activity, String message, long durationMs, String actionLabel, Task2 action) {
        showToast(activity, message, durationMs, actionLabel, action);
    }
}
