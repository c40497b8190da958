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

    /** True when the channel speaks the language given (the app's own), so no speech captions are needed. */
    public static boolean hasSubtitleLanguage(Channel2 channel, String language) {
        return AppSettings.matchesAppLanguage(channel, language);
    }

    public static void notifyChanged(String key) {
        AppSettings.notifyListeners(key);
    }
}
