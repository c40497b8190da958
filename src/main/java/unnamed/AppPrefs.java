package unnamed;

import android.content.SharedPreferences;

public final class AppPrefs {
    public static final AppPrefs INSTANCE = new AppPrefs();

    /** The app's shared preferences. */
    public static SharedPreferences get() {
        return Prefs.get();
    }

    /** Moves the profile with this id to index in the profile list. */
    public static void setListMode(String id, int index) {
        AppState.moveChannel(id, index);
    }
}
