package unnamed;

/**
 * Companion of AspectMode: finds the caption style saved in the settings.
 */
public final class AspectModes {
    /**
     * The saved caption style; TV when none is saved or the saved value is unknown.
     */
    public static AspectMode current() {
        String saved = AppSettings.getPreferences().getString("captionPreset", "");
        for (AspectMode style : AspectMode.values()) {
            if (style.value.equals(saved)) {
                return style;
            }
        }
        return AspectMode.TV;
    }
}
