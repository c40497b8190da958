package unnamed;

/** The subtitle translation service chosen in the settings. */
public final class TranslationEngine {
    private TranslationEngine() {
    }

    /** A translation profile is chosen and can be used: it needs no key, or its key is stored. */
    public static boolean isAvailable() {
        TranslateProfile profile = AppSettings.getTranslateProfile();
        return profile != null && (profile.isConfigured() || TranslationSecrets.load(profile.apiKeyPref()).length() > 0);
    }
}
