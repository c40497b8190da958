package unnamed;

/**
 * The stored choice of translation profile.
 */
public final class ConfigStore {
    private ConfigStore() {
    }

    /** Makes the profile with this id the selected one; see AppSettings.selectTranslateProfile. */
    public static void switchTo(String profileId) {
        AppSettings.selectTranslateProfile(profileId);
    }
}
