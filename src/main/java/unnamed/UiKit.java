package unnamed;

import android.app.Activity;

/**
 * The toast of UiUtils and Kotlin's Unit under the names the add-source overlay uses.
 */
public final class UiKit {
    public static final Unit UNIT = Unit.INSTANCE;

    private UiKit() {
    }

    public static void showToast(Activity activity, String message) {
        UiUtils.showFlash(activity, message);
    }
}
