package unnamed;

/**
 * Caption styles, in the order their tabs are shown. Each style is saved in the settings under
 * its value (AppSettings.setCaptionPreset).
 */
public enum AspectMode {
    TV("tv", "电视"),
    BOX("box", "黑底"),
    SOFT("soft", "柔和"),
    WARM("warm", "暖黄");

    public static final AspectModes Companion = new AspectModes();

    public final String value;
    public final String label;

    AspectMode(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public final String getLabel() {
        return Strings.format(this.label, new Object[0]);
    }
}
