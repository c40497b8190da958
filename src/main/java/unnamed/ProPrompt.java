package unnamed;

import android.app.Activity;

/** Tells that a feature needs the Pro licence. */
public final class ProPrompt {
    private ProPrompt() {
    }

    /** Shows "<feature>为 Pro 功能" over the screen. */
    public static void show(Activity activity, String feature) {
        UiUtils.showFlashWithAction(activity, LicenseManager.proFeatureLabel(feature), 3000L, null, null);
    }

    /** The same message as show, for a feature the screen can't offer without Pro. */
    public static void showNotAvailable(Activity activity, String feature) {
        show(activity, feature);
    }
}
