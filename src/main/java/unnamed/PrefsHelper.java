package unnamed;

import android.content.SharedPreferences;

/** The app's preferences, as AppSettings keeps them. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static SharedPreferences getPreferences() {
        return AppSettings.getPreferences();
    }
}
