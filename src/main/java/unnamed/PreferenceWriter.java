package unnamed;

/**
 * Writes single values to the app's preferences.
 */
public final class PreferenceWriter {

    private PreferenceWriter() {
    }

    public static void putBoolean(String key, boolean value) {
        AppSettings.getPreferences().edit().putBoolean(key, value).apply();
    }
}
