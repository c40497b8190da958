package unnamed;

/**
 * A style change in a line of CEA-608 captions: from position on, the style code (a colour 0 to 6,
 * 7 for italic, 8 for no change of colour) and whether the text is underlined.
 */
public final class StyleChange {
    public final int code;
    public final boolean underline;
    public int position;

    public StyleChange(int code, boolean underline, int position) {
        this.code = code;
        this.underline = underline;
        this.position = position;
    }
}
