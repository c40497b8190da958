package unnamed;

/**
 * Emphasis marks on the spanned text: the shape of the mark (style), whether it is filled
 * (weight), and its side of the text (slant).
 */
public final class TextEmphasisSpan {
    public static final String KEY_STYLE = "0";
    public static final String KEY_WEIGHT = "1";
    public static final String KEY_SLANT = "2";

    public final int style;
    public final int weight;
    public final int slant;

    public TextEmphasisSpan(int style, int weight, int slant) {
        this.style = style;
        this.weight = weight;
        this.slant = slant;
    }
}
