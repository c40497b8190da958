package unnamed;

/** Resolved colour set for a light or dark theme. */
public final class ThemeColors {

    /**
     * These are not assigned in this class.
     */
    public static ThemeColors lightTheme;

    public static ThemeColors darkTheme;

    public final boolean dark;
    public final ThemeInfo palette;
    public final int colorSurface;
    public final int colorBackground;
    public final int colorOutline;
    public final int colorSecondary;
    public final int colorOnSurface;
    public final int colorAccent;
    public final int colorCard;
    public final int colorPrimary;
    public final int colorShadow;
    public final int colorText;
    public final int colorHint;
    public final int colorDivider;
    public final int colorScrim;
    public final int colorPrimaryDark;
    public final int colorPrimaryLight;
    public final int colorTertiary;
    public final int colorOverlay;
    public final int colorRipple;
    public final int colorPressed;
    public final int colorError;
    public final int colorSuccess;
    public final int colorWarning;
    /** The colour of the send action: the same as colorPrimaryLight. */
    public final int sendIcon;
    /** The background of a highlighted row: the same as colorPrimaryDark. */
    public final int colorHighlight;
    /** The accent colour: the same as colorAccent. */
    public final int accentColor;
    /** The background of a selected segment: the same as colorHighlight. */
    public final int selection;
    /** The background of a dialog panel in dark mode: the same as colorShadow, as form screens use. */
    public final int dialogDark;
    /** The background of a dialog panel in light mode: the same as colorShadow. */
    public final int dialogLight;
    /** The background of a dialog's button: the same as colorPrimary, as rows use. */
    public final int buttonColor;

    public ThemeColors(boolean dark, ThemeInfo palette) {
        palette.getClass();
        this.dark = dark;
        this.palette = palette;
        // The palette-dependent colours come from indexes 0–3 of the chosen array, so both arrays
        // need at least four entries. The rest are fixed ARGB ints per mode.
        int[] block = dark ? palette.darkColors : palette.lightColors;
        this.colorSurface = dark ? -15657959 : -328708;
        this.colorBackground = dark ? -14801876 : -920587;
        this.colorOutline = dark ? -13550775 : -1972242;
        this.colorSecondary = dark ? -14275533 : -986122;
        this.colorOnSurface = dark ? -14999772 : -2235415;
        this.colorAccent = block[1];
        this.accentColor = block[1];
        this.colorCard = dark ? -15196893 : -920329;
        this.colorPrimary = dark ? -14275532 : -1;
        this.colorShadow = dark ? -16777216 : -855305;
        this.colorText = dark ? -986121 : -13287088;
        this.colorHint = dark ? -4339757 : -10852747;
        this.colorDivider = dark ? -5589824 : -9800575;
        this.colorScrim = dark ? 1726737397 : 1295793219;
        this.colorPrimaryDark = block[2];
        this.colorHighlight = block[2];
        this.selection = block[2];
        this.colorPrimaryLight = block[0];
        this.sendIcon = block[0];
        this.colorTertiary = block[3];
        this.colorOverlay = dark ? 872415231 : 520093696;
        // The operands are swapped by the negation, so dark still picks the second value.
        this.colorRipple = !dark ? 436207616 : 872415231;
        this.colorPressed = dark ? 695761024 : 343439488;
        this.colorError = dark ? -47814 : -50384;
        this.colorSuccess = dark ? -13577896 : -13318311;
        this.colorWarning = dark ? -51361 : -53931;
        this.dialogDark = this.colorShadow;
        this.dialogLight = this.colorShadow;
        this.buttonColor = this.colorPrimary;
    }
}
