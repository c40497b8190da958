package unnamed;

import android.content.SharedPreferences;

/**
 * The app settings of AppSettings under the names the playlist store and the player use.
 */
public final class Settings {
    private Settings() {
    }

    public static SharedPreferences prefs() {
        return AppSettings.getPreferences();
    }

    public static SharedPreferences preferences() {
        return AppSettings.getPreferences();
    }

    public static String fullAspect() {
        return AppSettings.getFullAspect();
    }

    public static void notifyChanged(String key) {
        AppSettings.notifyListeners(key);
    }
}
