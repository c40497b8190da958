package unnamed;

/**
 * A colour that subtitles can be drawn in: its ARGB value, the key saved in the settings and the
 * name shown in the picker.
 */
public final class ColorOption {
    public final int color;
    public final String key;
    public final String label;

    public ColorOption(int color, String key, String label) {
        this.color = color;
        this.key = key;
        this.label = label;
    }
}
