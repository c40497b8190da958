package unnamed;

/**
 * One skin of the phone screens: its key (saved as the "skin" setting), its name, the style laid
 * over the activity theme (0 for the base theme) and the four palette colours of the light and
 * dark modes (primary light, accent, primary dark, tertiary), as ThemeColors reads them.
 */
public final class ThemeInfo {
    public final String key;
    public final String name;
    public final int styleRes;
    public final int[] lightColors;
    public final int[] darkColors;

    public ThemeInfo(String key, String name, int styleRes, int[] lightColors, int[] darkColors) {
        this.key = key;
        this.name = name;
        this.styleRes = styleRes;
        this.lightColors = lightColors;
        this.darkColors = darkColors;
    }

    @Override
    public String toString() {
        return name;
    }
}
