package unnamed;

import android.app.Activity;

/**
 * Short on-screen messages under the name some callers use.
 */
public final class UnitResult {
    private UnitResult() {
    }

    public static void showMessage(Activity activity, String message) {
        UiUtils.showText(activity, message);
    }

    public static void showShortFlashMessage(Activity activity, String message) {
        UiUtils.showShortFlashMessage(activity, message);
    }
}
