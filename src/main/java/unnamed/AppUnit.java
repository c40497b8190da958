package unnamed;

import android.app.Activity;

/**
 * Helpers of the settings pages: the value a callback returns when it has nothing to return,
 * the Pro notice and the saved caption style.
 */
public final class AppUnit {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private AppUnit() {
    }

    /** Tells that the feature needs Pro. */
    public static void showProRequired(Activity activity, String feature) {
        ProPrompt.show(activity, feature);
    }

    public static AspectMode getCaptionStyle() {
        return AspectModes.current();
    }
}
