package unnamed;

/**
 * A hash step of generated hashCode methods, and a flag stored in the app's preferences.
 */
public final class MiscUtils {
    private MiscUtils() {
    }

    /** One step of a combined hash: the value's hash (0 for null) added, then multiplied. */
    public static int mixHash(int hash, Object value, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static void putPreferenceFlag(String key, boolean value) {
        AppSettings.getPreferences().edit().putBoolean(key, value).apply();
    }
}
